/*
 * Invoking this callback pushes the history route onto the controller's back stack.
 */
package com.obnolio.readzen.ui.navigation

import androidx.navigation.NavHostController

internal class NavigateHistory(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.History.route)
    }
}
