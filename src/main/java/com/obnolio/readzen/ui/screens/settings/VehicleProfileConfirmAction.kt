/*
 * Reads the vehicle edit fields' text states, which the change actions fill, and hands the confirm
 * callback a copy of the given profile carrying the parsed values.
 */
package com.obnolio.readzen.ui.screens.settings

import androidx.compose.runtime.MutableState

import com.obnolio.readzen.domain.model.VehicleProfile

internal class VehicleProfileConfirmAction(
    private val onConfirm: (VehicleProfile) -> Unit,
    private val profile: VehicleProfile,
    private val nameState: MutableState<String>,
    private val mpgState: MutableState<String>,
    private val fuelCostState: MutableState<String>,
    private val maintCostState: MutableState<String>,
    private val depCostState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // The name is used exactly as typed, with no fallback, so a cleared field produces an
        // empty name.
        val name = nameState.value
        // Unparsable numeric input keeps the profile's current value
        val mpg = mpgState.value.toDoubleOrNull() ?: profile.mpg
        // For example, fuel cost text "abc" keeps profile.fuelCostPerGallon, while "3.49" replaces
        // it with 3.49.
        val fuelCost = fuelCostState.value.toDoubleOrNull() ?: profile.fuelCostPerGallon
        val maintCost = maintCostState.value.toDoubleOrNull() ?: profile.maintenanceCostPerMile
        val depCost = depCostState.value.toDoubleOrNull() ?: profile.depreciationPerMile
        onConfirm(
            profile.copy(
                name = name,
                mpg = mpg,
                fuelCostPerGallon = fuelCost,
                maintenanceCostPerMile = maintCost,
                depreciationPerMile = depCost,
            )
        )
    }
}
