/*
 * Pushes the same strategy route as NavigateStrategy; the settings screen receives this one.
 */
package com.obnolio.readzen.ui.navigation

import androidx.navigation.NavHostController

internal class NavigateStrategyFromSettings(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Strategy.route)
    }
}
