/*
 * Renders the permission gate destination. Once the screen reports that all permissions are
 * granted, NavigateHomeOnAllGranted opens home and clears the gate and everything above it from
 * the back stack.
 */
package com.obnolio.readzen.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.obnolio.readzen.engine.permissions.PermissionManager
import com.obnolio.readzen.ui.screens.permissions.PermissionGateScreen

internal class PermissionGateRoute(
    private val permissionManager: PermissionManager?,
    private val viewModel: MainNavViewModel,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The manager passed to the constructor takes precedence; the view model's manager is used
        // only when that one is null.
        PermissionGateScreen(
            permissionManager = permissionManager ?: viewModel.permissionManager,
            onAllGranted = NavigateHomeOnAllGranted(navController)
        )
    }
}
