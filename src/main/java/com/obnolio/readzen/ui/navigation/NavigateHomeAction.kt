/*
 * Returns a callback that opens the home route.
 */
package com.obnolio.readzen.ui.navigation

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController

fun NavigateHome(navController: NavHostController): () -> Unit = {
    navController.navigate(Screen.Home.route) {
        // Keeps only the start destination beneath home and saves the popped state, so a later
        // visit restores it.
        popUpTo(navController.graph.findStartDestination().id) {
            saveState = true
        }
        launchSingleTop = true
        restoreState = true
    }
}
