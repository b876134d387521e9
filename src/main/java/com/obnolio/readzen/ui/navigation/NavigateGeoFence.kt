/*
 * Callback that pushes the GeoFence route with default navigation options each time it is invoked.
 */
package com.obnolio.readzen.ui.navigation

import androidx.navigation.NavHostController

internal class NavigateGeoFence(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.GeoFence.route)
    }
}
