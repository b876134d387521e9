/*
 * Stores debug log rows in the table that MIGRATION_5_6 creates, reads them newest first, and
 * trims them by age or clears them all.
 */
package com.obnolio.readzen.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obnolio.readzen.data.local.entity.SystemDebugLogEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SystemDebugLogDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(log: SystemDebugLogEntity)

    @Query("SELECT * FROM system_debug_logs ORDER BY createdAt DESC LIMIT :limit")
    fun getRecentLogs(limit: Int): Flow<List<SystemDebugLogEntity>>

    /**
     * Deletes only logs strictly older than timestamp; a log created exactly at timestamp is kept.
     */
    @Query("DELETE FROM system_debug_logs WHERE createdAt < :timestamp")
    suspend fun deleteOldLogs(timestamp: Long)

    @Query("DELETE FROM system_debug_logs")
    suspend fun clearAll()
}
