/*
 * Reads the add-zone form's text fields and passes them to onAdd. Latitude, longitude and radius
 * are parsed as doubles.
 */
package com.obnolio.readzen.ui.screens.geofence

import androidx.compose.runtime.MutableState

/**
 * UI 상태를 바꾸거나 사용자 동작을 직접 처리하는 객체입니다.
 */
internal class AddZoneConfirmAction(
    private val nameState: MutableState<String>,
    private val latState: MutableState<String>,
    private val lngState: MutableState<String>,
    private val radiusState: MutableState<String>,
    private val onAdd: (String, Double, Double, Double) -> Unit,
) : () -> Unit {
    /**
     * Blank or unparsable text falls back to 0.0 for the coordinates and 1000.0 for the radius.
     * The name is passed as typed.
     */
    override fun invoke() = onAdd(
        nameState.value,
        latState.value.toDoubleOrNull() ?: 0.0,
        lngState.value.toDoubleOrNull() ?: 0.0,
        radiusState.value.toDoubleOrNull() ?: 1000.0,
    )
}
