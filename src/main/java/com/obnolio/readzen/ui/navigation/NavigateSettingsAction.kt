/*
 * Returns a callback that opens settings, with only the start destination left beneath it.
 */
package com.obnolio.readzen.ui.navigation

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController

fun NavigateSettings(navController: NavHostController): () -> Unit = {
    navController.navigate(Screen.Settings.route) {
        // Saves the state of the popped entries, and restoreState brings back settings' earlier
        // state.
        popUpTo(navController.graph.findStartDestination().id) {
            saveState = true
        }
        launchSingleTop = true
        restoreState = true
    }
}
