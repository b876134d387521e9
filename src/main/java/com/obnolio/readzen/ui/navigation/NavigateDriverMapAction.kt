/*
 * Returns a callback that opens the driver map route.
 */
package com.obnolio.readzen.ui.navigation

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController

fun NavigateDriverMap(navController: NavHostController): () -> Unit = {
    navController.navigate(Screen.DriverMap.route) {
        // Clears the entries above the start destination and saves their state, so restoreState
        // brings back the map's earlier state.
        popUpTo(navController.graph.findStartDestination().id) {
            saveState = true
        }
        launchSingleTop = true
        restoreState = true
    }
}
