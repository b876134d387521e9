/*
 * The routes of the navigation graph, one object for each screen. Each route string must be
 * unique, because the NavHost looks up destinations by that string.
 */
package com.obnolio.readzen.ui.navigation

/**
 * The app's destinations; each route string names one composable in the graph.
 */
sealed class Screen(val route: String) {
    /**
     * Being a data object gives each entry a toString equal to its name, for example "Auth", which
     * is separate from its route.
     */
    data object Auth : Screen("auth")
    data object Subscription : Screen("subscription")
    data object PermissionGate : Screen("permission_gate")
    data object Home : Screen("home")
    data object DriverMap : Screen("driver_map")
    data object Settings : Screen("settings")
    data object Profile : Screen("profile")
    data object Heatmap : Screen("heatmap")
    data object Permissions : Screen("permissions")
    data object PlatformConnection : Screen("platform_connection")
    data object Evaluation : Screen("evaluation")
    data object AcceptanceRate : Screen("acceptance_rate")
    data object GeoFence : Screen("geofence")
    data object Reservation : Screen("reservation")
    data object History : Screen("history")
    data object Strategy : Screen("strategy")
}
