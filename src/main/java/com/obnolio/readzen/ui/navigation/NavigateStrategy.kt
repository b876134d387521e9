/*
 * Callback that pushes the strategy route; the dashboard passes it as its strategy handler.
 */
package com.obnolio.readzen.ui.navigation

import androidx.navigation.NavHostController

internal class NavigateStrategy(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Strategy.route)
    }
}
