/*
 * Reads the shared promo code state at click time and hands it to the view model, which ignores
 * blank codes.
 */
package com.obnolio.readzen.ui.screens.subscription

import androidx.compose.runtime.MutableState

// Submits the current promo code for redemption.
internal class RedeemButtonHandler(
    private val viewModel: SubscriptionViewModel,
    private val promoCodeState: MutableState<String>
) : () -> Unit {

    override fun invoke() {
        viewModel.redeemCode(promoCodeState.value)
    }
}
