/*
 * Renders the settings destination and wires each of its nine navigation callbacks to a small
 * callable object that pushes one route on the shared controller. None of the nine passes
 * navigation options, so each new screen stacks on top of settings.
 */
package com.obnolio.readzen.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.obnolio.readzen.ui.screens.settings.SettingsScreen

internal class SettingsRoute(
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        SettingsScreen(
            onNavigateProfile = NavigateProfile(navController),
            onNavigateEvaluation = NavigateEvaluation(navController),
            onNavigateAcceptanceRate = NavigateAcceptanceRate(navController),
            onNavigateGeoFence = NavigateGeoFence(navController),
            onNavigateReservation = NavigateReservation(navController),
            onNavigateHistory = NavigateHistory(navController),
            onNavigateStrategy = NavigateStrategyFromSettings(navController),
            onNavigatePermissions = NavigatePermissions(navController),
            onNavigatePlatformConnection = NavigatePlatformConnection(navController)
        )
    }
}
