package com.obnolio.readzen.ui.screens.settings

import androidx.compose.runtime.MutableState

internal class VehicleProfileMpgChange(
    private val mpgState: MutableState<kotlin.String>,
) : (String) -> kotlin.Unit {
    /**
     * Raw text is stored unparsed; a bad value falls back on confirm.
     */
    override fun invoke(it: kotlin.String) {
        mpgState.value = it
    }
}
