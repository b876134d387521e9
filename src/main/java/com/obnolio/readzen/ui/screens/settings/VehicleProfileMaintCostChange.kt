package com.obnolio.readzen.ui.screens.settings

import androidx.compose.runtime.MutableState

internal class VehicleProfileMaintCostChange(
    private val maintCostState: MutableState<kotlin.String>,
) : (String) -> kotlin.Unit {
    /**
     * Raw text is stored unparsed; a bad value falls back on confirm.
     */
    override fun invoke(it: kotlin.String) {
        maintCostState.value = it
    }
}
