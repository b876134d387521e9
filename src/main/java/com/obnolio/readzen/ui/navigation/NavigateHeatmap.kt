/*
 * Callback that pushes the heatmap route onto the controller each time it runs.
 */
package com.obnolio.readzen.ui.navigation

import androidx.navigation.NavHostController

internal class NavigateHeatmap(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Heatmap.route)
    }
}
