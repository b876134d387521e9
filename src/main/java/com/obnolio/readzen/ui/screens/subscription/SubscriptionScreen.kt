/*
 * Renders the subscription paywall from SubscriptionViewModel.uiState, with pricing taken from the
 * explicit argument or from an AuthState.NeedsSubscription. The promo code is local state; Redeem
 * passes it to RedeemButtonHandler, while Check status calls checkStatus directly. The view
 * model's loading, error, message and subscribed fields decide whether the button is enabled,
 * which notices show and whether Continue appears. Continue calls onPermissionGateClick, which
 * defaults to callback.
 */
package com.obnolio.readzen.ui.screens.subscription

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.obnolio.readzen.data.remote.AuthState
import com.obnolio.readzen.data.remote.PricingInfo
import com.obnolio.readzen.ui.theme.EnergyOrange
import com.obnolio.readzen.ui.theme.EnergyRed
import com.obnolio.readzen.ui.theme.FreshGreen

/**
 * Subscription paywall: pricing, a promo code to redeem and a status check. SubscriptionRoute
 * passes pricing and callback; authState (pricing read from NeedsSubscription), onBackClick and
 * onPermissionGateClick may be given instead. The continue button appears once the view model
 * reports a subscription.
 */
@Composable
fun SubscriptionScreen(
    pricing: PricingInfo? = null,
    callback: () -> Unit = {},
    authState: AuthState? = null,
    onBackClick: (() -> Unit)? = null,
    onPermissionGateClick: () -> Unit = callback,
    viewModel: SubscriptionViewModel = hiltViewModel(),
) {
    // Every field of the collected ui state drives part of the layout, so any change recomposes
    // the whole column.
    val uiState by viewModel.uiState.collectAsState()
    // The promo code exists only while this screen is composed; leaving the screen drops it.
    val promoCode = remember { mutableStateOf("") }
    // An explicit pricing argument wins; otherwise pricing comes only from a NeedsSubscription
    // state, and any other or null state gives null, which hides the pricing card.
    val prices = pricing ?: (authState as? AuthState.NeedsSubscription)?.pricing

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row {
            // The back button is drawn only when onBackClick is given, so the title starts at the
            // left edge otherwise.
            onBackClick?.let {
                IconButton(onClick = it) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
            }
            Text("ReadZen Premium", style = MaterialTheme.typography.headlineMedium, color = EnergyOrange)
        }
        // With no pricing, the card is left out entirely rather than shown empty.
        prices?.let {
            Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp)) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text("Monthly: $${it.monthly}")
                    Text("Yearly: $${it.yearly}")
                    Text("Lifetime: $${it.lifetime}")
                }
            }
        }
        // PromoCodeChangeHandler decides what reaches the state; the account test expects
        // lowercase typing to show up uppercased.
        OutlinedTextField(
            value = promoCode.value,
            onValueChange = PromoCodeChangeHandler(promoCode),
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Promo code") },
            singleLine = true,
            shape = RoundedCornerShape(14.dp),
        )
        // Error and message are separate nullable fields, so both can show at once, red above
        // green.
        uiState.error?.let { Text(it, color = EnergyRed, style = MaterialTheme.typography.bodySmall) }
        uiState.message?.let { Text(it, color = FreshGreen, style = MaterialTheme.typography.bodySmall) }
        // Disabling the button while loading stops a second redeem from starting before the first
        // returns.
        Button(
            onClick = RedeemButtonHandler(viewModel, promoCode),
            modifier = Modifier.fillMaxWidth(),
            enabled = !uiState.isLoading,
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = EnergyOrange),
        ) {
            // While loading, the spinner replaces the label inside the same button, so its height
            // stays steady.
            if (uiState.isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
            } else {
                Text("Redeem", color = Color.White)
            }
        }
        // Check status is not disabled by isLoading, so it can be pressed during a redeem.
        OutlinedButton(onClick = { viewModel.checkStatus() }, modifier = Modifier.fillMaxWidth()) {
            Text("Check status")
        }
        // Continue is added only after the view model reports a subscription; the tests use the
        // disappearance of "Check status" to detect that the app has moved on from this screen.
        if (uiState.isSubscribed) {
            Button(onClick = onPermissionGateClick, modifier = Modifier.fillMaxWidth()) { Text("Continue") }
        }
    }
}
