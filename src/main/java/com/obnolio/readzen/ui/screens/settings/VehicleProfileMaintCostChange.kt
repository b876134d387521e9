/*
 * Stores each maintenance-cost text edit in the shared state that the vehicle confirm action
 * parses later.
 */
package com.obnolio.readzen.ui.screens.settings

import androidx.compose.runtime.MutableState

internal class VehicleProfileMaintCostChange(
    private val maintCostState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        maintCostState.value = value
    }
}
