package com.obnolio.readzen.ui.screens.geofence

import androidx.compose.runtime.MutableState

/**
 * UI 상태를 바꾸거나 사용자 동작을 직접 처리하는 객체입니다.
 */
internal class AddZoneRadiusChangeAction(
    private val radiusState: MutableState<String>,
) : (String) -> Unit {
    /**
     * Keeps raw text; an invalid radius becomes 1000.0 on confirm.
     */
    override fun invoke(value: String) { radiusState.value = value }
}
