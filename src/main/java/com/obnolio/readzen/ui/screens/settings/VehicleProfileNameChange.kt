/*
 * Stores each name text edit in the shared state that the vehicle confirm action reads.
 */
package com.obnolio.readzen.ui.screens.settings

import androidx.compose.runtime.MutableState

internal class VehicleProfileNameChange(
    private val nameState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        nameState.value = value
    }
}
