/*
 * Writes every message to Logcat at once, then saves a copy as a database row through the DAO on a
 * background IO coroutine, so callers never wait on the insert. The info, warn and error helpers
 * all route into log with a fixed level string. clearOldLogs prunes saved rows on the same scope.
 */
package com.obnolio.readzen.engine.debug

import android.util.Log
import com.obnolio.readzen.data.local.dao.SystemDebugLogDao
import com.obnolio.readzen.data.local.entity.SystemDebugLogEntity
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@Singleton
class SystemLogger @Inject constructor(
    private val debugLogDao: SystemDebugLogDao
) {
    /**
     * The SupervisorJob stops one failed insert or delete from cancelling the scope, so later
     * launches still run.
     */
    private val loggerScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    fun log(tag: String, message: String, level: String = "INFO", extraData: String? = null) {
        val payload = if (extraData != null) " | Data: $extraData" else ""
        // For example, log("Net", "ok", extraData = "x") prints "[INFO] ok | Data: x".
        Log.d(tag, "[$level] $message$payload")

        // Launches run on a multi-threaded dispatcher, so rows may be saved out of call order, and
        // log returns before the save.
        loggerScope.launch {
            try {
                debugLogDao.insert(
                    SystemDebugLogEntity(
                        tag = tag,
                        message = message,
                        level = level,
                        extraData = extraData
                    )
                )
            } catch (e: Exception) {
                // Insert failures are only reported to Logcat and never reach the caller.
                Log.e("SystemLogger", "Failed to insert debug log", e)
            }
        }
    }

    fun info(tag: String, message: String, extraData: String? = null) {
        log(tag, message, "INFO", extraData)
    }

    fun warn(tag: String, message: String, extraData: String? = null) {
        log(tag, message, "WARN", extraData)
    }

    fun error(tag: String, message: String, extraData: String? = null) {
        log(tag, message, "ERROR", extraData)
    }

    fun clearOldLogs() {
        loggerScope.launch {
            // Delete logs older than 3 days (259,200,000 ms)
            val threeDaysAgo = System.currentTimeMillis() - (3 * 24 * 60 * 60 * 1000)
            debugLogDao.deleteOldLogs(threeDaysAgo)
        }
    }
}
