package com.obnolio.readzen.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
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
 * Registers every ReadZen route on the host's graph. Route strings come from Screen, and the start
 * destination is chosen by the caller.
 */
internal fun NavGraphBuilder.readZenNavGraph(
    authState: State<AuthState>,
    navController: NavHostController,
    permissionManager: PermissionManager,
    viewModel: MainNavViewModel,
) {
    // лӮҙл№„кІҢмқҙм…ҳ к·ёлһҳн”„ м •мқҳ.
    composable(Screen.Auth.route) { AuthContent() }
    // The State holder is passed rather than its value, so authState is read inside this route's
    // composition.
    composable(Screen.Subscription.route) {
        SubscriptionContent(authState = authState, navController = navController)
    }
    composable(Screen.PermissionGate.route) {
        PermissionGateContent(
            permissionManager = permissionManager,
            viewModel = viewModel,
            navController = navController,
        )
    }
    composable(Screen.Home.route) { HomeContent(navController = navController) }
    composable(Screen.DriverMap.route) { DriverMapContent() }
    composable(Screen.Settings.route) { SettingsContent(navController = navController) }
    // Back pops one entry. If nothing can be popped, popBackStack returns false and the screen
    // stays.
    composable(Screen.Profile.route) {
        ProfileScreen(onBackAction = { navController.popBackStack() })
    }
    composable(Screen.Heatmap.route) { HeatmapContent() }
    composable(Screen.Permissions.route) {
        PermissionsScreen(onNavigateBack = { navController.popBackStack() })
    }
    composable(Screen.PlatformConnection.route) {
        PlatformConnectionScreen(onNavigateBack = { navController.popBackStack() })
    }
    composable(Screen.Evaluation.route) { EvaluationContent() }
    composable(Screen.AcceptanceRate.route) { AcceptanceRateContent() }
    composable(Screen.GeoFence.route) { GeoFenceContent() }
    composable(Screen.Reservation.route) { ReservationContent() }
    composable(Screen.History.route) {
        HistoryScreen(onNavigateBack = { navController.popBackStack() })
    }
    composable(Screen.Strategy.route) {
        StrategyScreen(onNavigateBack = { navController.popBackStack() })
    }
}

/**
 * кө¬лҸ… лқјмҡ°нҠё. нҳ„мһ¬ мқёмҰқ мғҒнғңлҘј [SubscriptionScreen] м—җ м „лӢ¬н•ңлӢӨ.
 */
@Composable
private fun SubscriptionContent(
    authState: State<AuthState>,
    navController: NavHostController,
) {
    // Reading authState.value during composition subscribes this route, so SubscriptionScreen
    // recomposes whenever the auth state changes.
    SubscriptionScreen(
        authState = authState.value,
        onBackClick = { navController.popBackStack() },
        onPermissionGateClick = { navController.navigate(Screen.PermissionGate.route) },
    )
}

/**
 * Flags are read from permissionManager when this composable runs. Each accept callback opens the
 * matching system settings screen, then asks viewModel to refresh permission states.
 */
@Composable
private fun PermissionGateContent(
    permissionManager: PermissionManager,
    viewModel: MainNavViewModel,
    navController: NavHostController,
) {
    // к°Ғ к¶Ңн•ңмқҖ мӢңмҠӨн…ң м„Өм • нҷ”л©ҙмңјлЎң мң„мһ„н•ң л’Ө к¶Ңн•ң мғҒнғңлҘј лӢӨмӢң мқҪлҠ”лӢӨ.
    PermissionGateScreen(
        isUsageStatsGranted = permissionManager.isUsageStatsGranted,
        isAccessibilityGranted = permissionManager.isAccessibilityGranted,
        isNotificationAccessGranted = permissionManager.isNotificationAccessGranted,
        isPermissionGatePassed = permissionManager.allPermissionsGranted,
        onUsageStatsAccepted = {
            permissionManager.openUsageStatsSettings()
            viewModel.refreshPermissionStates()
        },
        onAccessibilityAccepted = {
            permissionManager.openAccessibilitySettings()
            viewModel.refreshPermissionStates()
        },
        onNotificationAccessAccepted = {
            permissionManager.openNotificationListenerSettings()
            viewModel.refreshPermissionStates()
        },
        onPermissionGateAccepted = {
            viewModel.refreshPermissionStates()
            navController.navigate(Screen.Home.route) {
                // Removing the gate inclusively means Back from Home leaves the app instead of
                // reopening the permission gate, and repeated acceptance doesn't stack gate
                // entries.
                popUpTo(Screen.PermissionGate.route) { inclusive = true }
            }
        },
    )
}

/**
 * HomeScreen gets the host controller so it can navigate to other routes itself.
 */
@Composable
private fun HomeContent(navController: NavHostController) {
    HomeScreen(navHostController = navController)
}
