/*
 * Registers each of the app's screens on a NavGraphBuilder by mapping every Screen route to the
 * composable that draws it. Routes that need no outside state take a prebuilt content lambda. The
 * others build a route object from the shared navController, authState, permissionManager or
 * viewModel, then call it with the current AnimatedContentScope and back-stack entry. Most leaf
 * screens get PopBackStack(navController) as their back callback.
 */
package com.obnolio.readzen.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.obnolio.readzen.data.remote.AuthState
import com.obnolio.readzen.engine.permissions.PermissionManager
import com.obnolio.readzen.ui.screens.history.HistoryScreen
import com.obnolio.readzen.ui.screens.profile.ProfileScreen
import com.obnolio.readzen.ui.screens.settings.PermissionsScreen
import com.obnolio.readzen.ui.screens.settings.PlatformConnectionScreen
import com.obnolio.readzen.ui.screens.strategy.StrategyScreen

/**
 * Each composable call adds one destination keyed by its Screen route, and the lambdas only
 * capture the shared arguments. authState is handed on as a State holder rather than a value, so
 * it is read when the route composes, not when the graph is built.
 */
internal fun NavGraphBuilder.readZenNavGraph(
    authState: State<AuthState>,
    navController: NavHostController,
    permissionManager: PermissionManager,
    viewModel: MainNavViewModel,
) {
    // 내비게이션 그래프 정의.
    composable(Screen.Auth.route, content = `ComposableSingletons$NavigationKt`.authContent)
    composable(Screen.Subscription.route) {
        SubscriptionContent(scope = this, entry = it, authState = authState, navController = navController)
    }
    composable(Screen.PermissionGate.route) {
        PermissionGateContent(
            scope = this,
            entry = it,
            permissionManager = permissionManager,
            viewModel = viewModel,
            navController = navController,
        )
    }
    composable(Screen.Home.route) { HomeContent(scope = this, entry = it, navController = navController) }
    // DriverMap, Heatmap, Evaluation, AcceptanceRate, GeoFence and Reservation take fixed content
    // lambdas that capture none of this function's parameters.
    composable(Screen.DriverMap.route, content = `ComposableSingletons$NavigationKt`.driverMapContent)
    // Settings builds its route from navController, then invokes the result directly with this
    // scope as the receiver and the back-stack entry.
    composable(Screen.Settings.route) { SettingsRoute(navController)(this, it) }
    composable(Screen.Profile.route) {
        ProfileScreen(onBackAction = PopBackStack(navController))
    }
    composable(Screen.Heatmap.route, content = `ComposableSingletons$NavigationKt`.heatmapContent)
    composable(Screen.Permissions.route) {
        PermissionsScreen(onNavigateBack = PopBackStack(navController))
    }
    composable(Screen.PlatformConnection.route) {
        PlatformConnectionScreen(onNavigateBack = PopBackStack(navController))
    }
    composable(Screen.Evaluation.route, content = `ComposableSingletons$NavigationKt`.evaluationContent)
    composable(Screen.AcceptanceRate.route, content = `ComposableSingletons$NavigationKt`.acceptanceRateContent)
    composable(Screen.GeoFence.route, content = `ComposableSingletons$NavigationKt`.geoFenceContent)
    composable(Screen.Reservation.route, content = `ComposableSingletons$NavigationKt`.reservationContent)
    composable(Screen.History.route) {
        HistoryScreen(onNavigateBack = PopBackStack(navController))
    }
    // Strategy has two exits: back through PopBackStack and onward through NavigateReservation,
    // both built on the same navController.
    composable(Screen.Strategy.route) {
        StrategyScreen(
            onNavigateBack = PopBackStack(navController),
            onNavigateReservation = NavigateReservation(navController),
        )
    }
}

/**
 * 구독 라우트. 현재 인증 상태를 [SubscriptionScreen] 에 전달한다.
 */
@Composable
private fun SubscriptionContent(
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    authState: State<AuthState>,
    navController: NavHostController,
) {
    // The route object is rebuilt from authState and navController on each composition, then
    // invoked with the scope and entry.
    SubscriptionRoute(authState, navController)(scope, entry)
}

/**
 * The gate reads every flag from permissionManager, refreshes it on return from a settings screen
 * and goes on to Home once all are granted.
 */
@Composable
private fun PermissionGateContent(
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    permissionManager: PermissionManager,
    viewModel: MainNavViewModel,
    navController: NavHostController,
) {
    // 각 권한은 시스템 설정 화면으로 위임한 뒤 권한 상태를 다시 읽는다.
    PermissionGateRoute(permissionManager, viewModel, navController)(scope, entry)
}

/**
 * The dashboard gets the host controller so it can navigate to other routes itself.
 */
@Composable
private fun HomeContent(
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    navController: NavHostController,
) {
    // Same pattern as the other wrappers: build the route from navController, then invoke it with
    // scope and entry.
    DashboardRoute(navController)(scope, entry)
}
