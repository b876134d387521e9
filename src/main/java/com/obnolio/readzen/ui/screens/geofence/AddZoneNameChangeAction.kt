package com.obnolio.readzen.ui.screens.geofence

import androidx.compose.runtime.MutableState

/**
 * UI 상태를 바꾸거나 사용자 동작을 직접 처리하는 객체입니다.
 */
internal class AddZoneNameChangeAction(
    private val nameState: MutableState<String>,
) : (String) -> Unit {
    /**
     * Stores the raw name, which confirm passes on unchanged.
     */
    override fun invoke(value: String) { nameState.value = value }
}
