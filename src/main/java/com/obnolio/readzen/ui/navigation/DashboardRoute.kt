/*
 * Renders the dashboard destination from the shared NavHostController and gives it two callbacks,
 * each pushing one screen (heatmap or strategy) when clicked. Both callback objects are built
 * again on every recomposition.
 */
package com.obnolio.readzen.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.obnolio.readzen.ui.screens.dashboard.DashboardScreen

internal class DashboardRoute(
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        DashboardScreen(
            onNavigateHeatmap = NavigateHeatmap(navController),
            onNavigateStrategy = NavigateStrategy(navController)
        )
    }
}
