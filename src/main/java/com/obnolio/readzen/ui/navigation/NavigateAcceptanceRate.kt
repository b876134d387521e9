/*
 * Callback object that, when invoked, pushes the acceptance rate route onto the given controller.
 */
package com.obnolio.readzen.ui.navigation

import androidx.navigation.NavHostController

internal class NavigateAcceptanceRate(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.AcceptanceRate.route)
    }
}
