/*
 * Returns a callback that replaces the subscription screen with the permission gate; any error
 * thrown by navigate is logged as a warning instead of crashing.
 */
package com.obnolio.readzen.ui.navigation

import android.util.Log
import androidx.navigation.NavHostController

fun NavigatePermissionGate(navController: NavHostController): () -> Unit = {
    try {
        navController.navigate(Screen.PermissionGate.route) {
            // With inclusive, Subscription itself is also popped, so back skips it.
            popUpTo(Screen.Subscription.route) { inclusive = true }
            launchSingleTop = true
        }
    } catch (e: Throwable) {
        Log.w("ReadZenNav", "onSubscribed nav error: ${e.message}")
    }
}
