package com.obnolio.readzen

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import com.obnolio.readzen.engine.preferences.AppLanguage
import com.obnolio.readzen.engine.preferences.LocaleManager
import dagger.hilt.android.HiltAndroidApp
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Hilt generates the application component from this annotation; the class must stay the one named
 * as the application for that to happen.
 */
@HiltAndroidApp(Application::class)
class ReadZenApp : Hilt_ReadZenApp() {

    companion object {
        private const val TAG = "ReadZenApp"
    }

    // ── Locale injection ──────────────────────────────────────────────────────
    // attachBaseContext runs before onCreate — the place to swap the
    // Configuration so the whole process picks up the selected language.
    //
    // Always fall through with `base` instead of crashing.
    override fun attachBaseContext(base: Context) {
        // A missing, unreadable or unknown stored name resolves to ENGLISH, so a bad value can
        // never stop the process from starting.
        val lang = runCatching {
            // These file and key names must match wherever the language choice is saved, or the
            // choice is never seen here.
            val raw = base.getSharedPreferences("readzen_preferences", Context.MODE_PRIVATE)
                .getString("app_language", "ENGLISH") ?: "ENGLISH"
            runCatching { AppLanguage.valueOf(raw) }.getOrDefault(AppLanguage.ENGLISH)
        }.getOrDefault(AppLanguage.ENGLISH)
        val ctx = runCatching { LocaleManager.applyLocale(base, lang) }
            .getOrElse {
                Log.e(TAG, "applyLocale failed, falling back to base context", it)
                base
            }
        // Exactly one context reaches super: the localized one, or base if applyLocale threw.
        super.attachBaseContext(ctx)
    }

    override fun onCreate() {
        super.onCreate()
        installCrashLogger()
    }

    /**
     * Install a top-level uncaught exception handler that dumps the stack
     * to a file under files/crashes/.
     */
    private fun installCrashLogger() {
        // Captured before replacing it so the chain still reaches the earlier handler.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // If mkdirs fails, writeText below throws inside the try and the crash is only passed on.
        val dir = File(filesDir, "crashes").apply { mkdirs() }
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            try {
                val sw = StringWriter()
                val pw = PrintWriter(sw)
                pw.println("ts=${System.currentTimeMillis()}")
                pw.println("thread=${thread.name}")
                pw.println("sdk=${Build.VERSION.SDK_INT} device=${Build.MANUFACTURER}/${Build.MODEL}")
                pw.println("version=1.4.0 (7)")
                pw.println("---")
                throwable.printStackTrace(pw)
                // Two crashes in the same millisecond share a name and the second overwrites the
                // first.
                val file = File(dir, "crash-${System.currentTimeMillis()}.log")
                file.writeText(sw.toString())
                Log.e(TAG, "Uncaught exception written to ${file.absolutePath}", throwable)
            } catch (_: Throwable) {
                // Last-ditch — swallow so previous handler still fires.
            }
            // Hand off to the previous handler so default behaviour
            // still happens after we save the trace.
            previous?.uncaughtException(thread, throwable)
        }
    }
}
