/*
 * Stores each fuel-cost text edit in the shared state that the vehicle confirm action parses
 * later.
 */
package com.obnolio.readzen.ui.screens.settings

import androidx.compose.runtime.MutableState

internal class VehicleProfileFuelCostChange(
    private val fuelCostState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        fuelCostState.value = value
    }
}
