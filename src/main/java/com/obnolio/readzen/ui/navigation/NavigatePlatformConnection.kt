/*
 * Invoking this callback pushes the platform connection route onto the given controller's back
 * stack.
 */
package com.obnolio.readzen.ui.navigation

import androidx.navigation.NavHostController

internal class NavigatePlatformConnection(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.PlatformConnection.route)
    }
}
