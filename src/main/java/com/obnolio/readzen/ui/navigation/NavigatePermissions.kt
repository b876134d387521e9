/*
 * Callback that pushes the permissions route onto the back stack each time it is invoked.
 */
package com.obnolio.readzen.ui.navigation

import androidx.navigation.NavHostController

internal class NavigatePermissions(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Permissions.route)
    }
}
