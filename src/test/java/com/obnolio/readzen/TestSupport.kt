/*
 * Gathers the steps that the UI tests chain together to move through the app against StubBackend.
 * Tests launch the activity, drive the auth form by its visible labels, then wait on text
 * appearing or vanishing to follow screen changes caused by server replies. The gate permissions
 * are faked with Robolectric shadows and secure settings, so they must be set before launch for
 * the gate to pass. The counter is shared state that keeps generated emails distinct across calls
 * in one process.
 */
package com.obnolio.readzen

import android.Manifest
import android.accessibilityservice.AccessibilityServiceInfo
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.os.PowerManager
import android.provider.Settings
import android.view.accessibility.AccessibilityManager
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.obnolio.readzen.engine.accessibility.ReadZenAccessibilityService
import com.obnolio.readzen.engine.notification.ReadZenNotificationListener
import com.obnolio.readzen.stub.StubBackend
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

/**
 * Shared test steps. [launchApp]: starts StubBackend and the app from its launcher intent (use
 * with createEmptyComposeRule()). [register] / [login]: fill and submit the Auth screen.
 * [signInPaid]: from the Auth screen, registers a fresh user, marks it paid on the stand-in and
 * checks the status on the Subscription screen, so the app moves on to the permission gate;
 * returns the email (password [PASSWORD]). [grantGatePermissions]: grants the gate's five
 * permissions, so a paid user goes on to Home. [waitForText]: waits for server replies to show.
 */
object TestSupport {
    /**
     * register and login fall back to this password, and signInPaid users are created with it.
     */
    const val PASSWORD = "secret123"
    private var counter = 0

    fun uniqueEmail() = "driver${System.currentTimeMillis()}-${counter++}@readzen.test"

    /**
     * Callers must close the returned scenario; AccountTest keeps it and closes it after each
     * test.
     */
    fun launchApp(): ActivityScenario<Activity> {
        StubBackend.start()
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        return ActivityScenario.launch(ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!)
    }

    /**
     * waitUntil throws once 10 seconds pass with no matching node, which fails the calling test.
     */
    fun waitForText(compose: ComposeTestRule, text: String, substring: Boolean = false) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Uses an exact match, unlike waitForText, which can take substring.
     */
    fun waitForNoText(compose: ComposeTestRule, text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    /** In login mode; switches to register mode unless already there. */
    fun register(compose: ComposeTestRule, email: String, password: String = PASSWORD, confirm: String = password) {
        // Counting nodes instead of asserting avoids a failure when the form is already in
        // register mode and the switch link is gone.
        if (compose.onAllNodesWithText("Create an account").fetchSemanticsNodes().isNotEmpty()) {
            compose.onNodeWithText("Create an account").performScrollTo().performClick()
        }
        // The email and password are filled before the confirm field, which exists only in
        // register mode.
        fill(compose, email, password)
        compose.onNodeWithText("Confirm password").performTextReplacement(confirm)
        // performScrollTo makes sure the button is on screen before the click.
        compose.onNodeWithText("Register").performScrollTo().performClick()
    }

    fun login(compose: ComposeTestRule, email: String, password: String = PASSWORD) {
        fill(compose, email, password)
        compose.onNodeWithText("Login").performScrollTo().performClick()
    }

    /**
     * Moves from the Auth screen to past the Subscription screen: wait for the register link,
     * register, wait for the paywall, mark the user paid on StubBackend, then press Check status
     * and wait for the paywall to go.
     */
    fun signInPaid(compose: ComposeTestRule): String {
        StubBackend.start()
        val email = uniqueEmail()
        waitForText(compose, "Create an account")
        register(compose, email)
        waitForText(compose, "Check status")
        StubBackend.markPaid(email)
        compose.onNodeWithText("Check status").performScrollTo().performClick()
        waitForNoText(compose, "Check status")
        return email
    }

    /**
     * Each step sets up one gate requirement: fine location permission, overlay drawing,
     * battery-optimization exemption, the notification listener through the
     * enabled_notification_listeners secure setting, and the accessibility service through the
     * shadow AccessibilityManager.
     */
    fun grantGatePermissions() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, ReadZenNotificationListener::class.java).flattenToString())
        val a11y = AccessibilityServiceInfo().apply { componentName = ComponentName(app, ReadZenAccessibilityService::class.java) }
        shadowOf(app.getSystemService(AccessibilityManager::class.java)).setEnabledAccessibilityServiceList(listOf(a11y))
    }

    /**
     * Text replacement clears each field first, so values from an earlier attempt do not pile up.
     */
    private fun fill(compose: ComposeTestRule, email: String, password: String) {
        compose.onNodeWithText("Email").performTextReplacement(email)
        compose.onNodeWithText("Password").performTextReplacement(password)
    }
}
