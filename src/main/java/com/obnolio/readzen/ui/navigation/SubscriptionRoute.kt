/*
 * Renders the subscription destination, reading pricing from the current auth state and wiring the
 * screen's callback to NavigatePermissionGate. Because authState is a Compose State read during
 * composition, a change to it recomposes this route with the new pricing.
 */
package com.obnolio.readzen.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.obnolio.readzen.data.remote.AuthState
import com.obnolio.readzen.data.remote.PricingInfo
import com.obnolio.readzen.ui.screens.subscription.SubscriptionScreen

internal class SubscriptionRoute(
    private val authState: State<AuthState>,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Default pricing when the auth state carries none
        val pricing = (authState.value as? AuthState.NeedsSubscription)?.pricing
            ?: PricingInfo(monthly = 9.99, yearly = 79.99, lifetime = 199.99)

        // Any state other than NeedsSubscription shows the fixed defaults: 9.99 monthly, 79.99
        // yearly, 199.99 lifetime.
        SubscriptionScreen(
            pricing = pricing,
            callback = NavigatePermissionGate(navController = navController)
        )
    }
}
