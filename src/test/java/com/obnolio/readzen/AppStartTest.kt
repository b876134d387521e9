/*
 * Starts the real app from its launcher intent against StubBackend and checks that a logged-out
 * launch shows the auth screen, saving a screenshot of it. A second test calls the process's
 * default uncaught-exception handler directly and checks that it writes exactly one crash log
 * holding the exception. The empty compose rule does not own an activity; ActivityScenario
 * launches it, and the rule only finds and waits on its nodes.
 */
package com.obnolio.readzen

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.obnolio.readzen.stub.StubBackend
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: starts the app from its launcher intent, as a launcher does, with the
 * stand-in backend on 127.0.0.1, and saves target/screenshots/start.png of the screen it shows.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    /**
     * An empty rule lets ActivityScenario start the activity from a real intent instead of the
     * rule creating one.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun launcherStartShowsAuthWhenLoggedOut() {
        // The backend is started before launch, so the app's first network calls already have a
        // server to reach.
        StubBackend.start()
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        // The !! fails the test at once if the package has no launcher activity.
        val intent = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            compose.waitForIdle()
            // A substring match, so any node whose text contains "Login" satisfies it.
            compose.onNodeWithText(AUTH_TITLE, substring = true).assertExists()
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                // The bitmap takes the decor view's measured size; drawing it yields real pixels
                // because the class runs with native graphics mode.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                // The path is relative to the test's working directory, and mkdirs creates the
                // folder on the first run.
                val file = File("target/screenshots").apply { mkdirs() }.resolve("start.png")
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("screenshot: ${file.absolutePath}")
            }
        }
    }

    @Test
    fun crashLoggerWritesTheStackToFilesCrashes() {
        val app = ApplicationProvider.getApplicationContext<ReadZenApp>()
        // The !! fails the test if the app installed no default handler; calling it directly
        // writes the log without ending the test process.
        Thread.getDefaultUncaughtExceptionHandler()!!
            .uncaughtException(Thread.currentThread(), IllegalStateException("engine boom"))
        // Only names like crash-<digits>.log count, and listFiles returns null when the folder is
        // missing, which !! turns into a failure.
        val logs = File(app.filesDir, "crashes").listFiles { f -> f.name.matches(Regex("crash-\\d+\\.log")) }!!
        // Exactly one match is expected, so an older crash file left in the same folder would fail
        // this check.
        assertTrue(logs.size == 1)
        val text = logs[0].readText()
        assertTrue(text.contains("version=1.4.0 (7)") && text.contains("IllegalStateException: engine boom"))
    }

    private companion object {
        const val AUTH_TITLE = "Login"
    }
}
