/*
 * Drives the account flow end to end through the launched MainActivity and StubBackend:
 * registration checks, login, the paywall's pricing and promo handling, and a password change from
 * the profile screen. Each test assigns the scenario it launches, and @After closes it. Logout is
 * done directly on the activity's authManager to return to the Login screen between steps. Server
 * state, such as the paid flag and the changed password, is checked by what the UI shows next.
 */
package com.obnolio.readzen.account

import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.obnolio.readzen.TestSupport.PASSWORD
import com.obnolio.readzen.TestSupport.grantGatePermissions
import com.obnolio.readzen.TestSupport.launchApp
import com.obnolio.readzen.TestSupport.login
import com.obnolio.readzen.TestSupport.register
import com.obnolio.readzen.TestSupport.signInPaid
import com.obnolio.readzen.TestSupport.uniqueEmail
import com.obnolio.readzen.TestSupport.waitForNoText
import com.obnolio.readzen.TestSupport.waitForText
import com.obnolio.readzen.stub.StubBackend
import com.obnolio.readzen.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Register, login, subscription and profile from the app's start, against the stand-in backend. */
@RunWith(AndroidJUnit4::class)
class AccountTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var scenario: ActivityScenario<*>

    @After fun close() = scenario.close()

    /**
     * Logout skips the UI and calls the activity's authManager, then waits for the Login text to
     * confirm the app went back to auth.
     */
    private fun logout() {
        scenario.onActivity { (it as MainActivity).authManager.logout() }
        waitForText(compose, "Login")
    }

    @Test
    fun registerChecksThenRegistersTwoUsersAndRefusesADuplicate() {
        scenario = launchApp()
        val first = uniqueEmail()
        // A blank email gives the required-fields error, a mismatched confirm gives the match
        // error, and a five-character password fails the six-character minimum, before a valid
        // attempt reaches the paywall.
        register(compose, " ", PASSWORD)
        waitForText(compose, "Email and password required")
        register(compose, first, PASSWORD, "other123")
        waitForText(compose, "Passwords do not match")
        register(compose, first, "abc12")
        waitForText(compose, "Password must be at least 6 characters")
        register(compose, first)
        waitForText(compose, "Check status")

        // After logout the same email must be refused, while a fresh one still registers.
        logout()
        register(compose, first)
        waitForText(compose, "Email already registered")
        register(compose, uniqueEmail())
        waitForText(compose, "Check status")
    }

    @Test
    fun loginShowsServerPricingRefusesPromoAndMovesOnOncePaid() {
        scenario = launchApp()
        val email = uniqueEmail()
        register(compose, email)
        waitForText(compose, "Check status")
        logout()

        login(compose, email, "wrong-pass")
        waitForText(compose, "Invalid email or password")
        login(compose, email)
        // A dollar sign before a digit is not a Kotlin template, so this matches the literal text
        // "Monthly: $12.49" sent by the server.
        waitForText(compose, "Monthly: $12.49")
        // A non-empty token after login shows the session was stored, not just that the screen
        // changed.
        scenario.onActivity { assertFalse((it as MainActivity).authManager.token.isNullOrEmpty()) }

        // The code is typed in lowercase and the field is expected to hold it uppercased, so this
        // checks PromoCodeChangeHandler's mapping.
        compose.onNodeWithText("Promo code").performTextInput("free2024")
        compose.onNodeWithText("Promo code").assertTextContains("FREE2024")
        compose.onNodeWithText("Redeem").performScrollTo().performClick()
        waitForText(compose, "Invalid or expired code")

        // Once the user is marked paid on the server, Check status must take the app past the
        // paywall.
        StubBackend.markPaid(email)
        compose.onNodeWithText("Check status").performScrollTo().performClick()
        waitForNoText(compose, "Check status")
    }

    @Test
    fun profileChangesThePasswordOnTheServerAndLogsOutBehindAConfirm() {
        // The permissions are granted before launch, so a paid sign-in goes past the gate to the
        // screen with the Settings entry.
        grantGatePermissions()
        scenario = launchApp()
        val email = signInPaid(compose)
        waitForText(compose, "Settings")
        compose.onNodeWithText("Settings").performClick()
        waitForText(compose, "Profile")
        compose.onNodeWithText("Profile").performScrollTo().performClick()
        waitForText(compose, "Email: $email")

        // Fills current, new and confirm with the same new value each time, then presses Save
        // changes.
        fun change(current: String, new: String) {
            compose.onNodeWithText("Current password").performTextReplacement(current)
            compose.onNodeWithText("New password").performTextReplacement(new)
            compose.onNodeWithText("Confirm password").performTextReplacement(new)
            compose.onNodeWithText("Save changes").performScrollTo().performClick()
        }
        // The cases run in this order: empty current password, new password too short, wrong
        // current password, then a valid change.
        change("", "newpass1")
        waitForText(compose, "All fields are required")
        change(PASSWORD, "abc12")
        waitForText(compose, "New password must be at least 6 characters")
        change("wrong-pass", "newpass1")
        waitForText(compose, "Current password is incorrect")
        change(PASSWORD, "newpass1")
        waitForText(compose, "Password changed successfully")

        // Cancel must close the "Log out?" dialog without logging out; only Confirm returns to
        // Login.
        compose.onNodeWithText("Log out").performScrollTo().performClick()
        compose.onNodeWithText("Cancel").performClick()
        compose.onNodeWithText("Log out?").assertDoesNotExist()
        compose.onNodeWithText("Log out").performScrollTo().performClick()
        compose.onNodeWithText("Confirm").performClick()
        waitForText(compose, "Login")
        // The old password must now fail and the new one succeed, showing the change was made on
        // the server; success is seen as the Login text going away.
        login(compose, email)
        waitForText(compose, "Invalid email or password")
        login(compose, email, "newpass1")
        waitForNoText(compose, "Login")
    }
}
