package com.obnolio.readzen.ui.screens.settings

import androidx.compose.runtime.MutableState

internal class VehicleProfileNameChange(
    private val nameState: MutableState<kotlin.String>,
) : (String) -> kotlin.Unit {
    /**
     * Raw text is stored without checks.
     */
    override fun invoke(it: kotlin.String) {
        nameState.value = it
    }
}
