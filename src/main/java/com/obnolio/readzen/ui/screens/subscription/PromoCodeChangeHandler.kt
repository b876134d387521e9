package com.obnolio.readzen.ui.screens.subscription

import androidx.compose.runtime.MutableState

// Stores the entered promo code in upper case.
internal class PromoCodeChangeHandler(
    private val promoCodeState: MutableState<String>
) : (String) -> Unit {

    /**
     * Upper-casing each keystroke keeps the field matching what redeemCode sends.
     */
    override fun invoke(value: String) {
        promoCodeState.value = value.uppercase()
    }
}
