package com.obnolio.readzen.ui.screens.geofence

import androidx.compose.runtime.MutableState

/**
 * UI 상태를 바꾸거나 사용자 동작을 직접 처리하는 객체입니다.
 */
internal class AddZoneLngChangeAction(
    private val lngState: MutableState<String>,
) : (String) -> Unit {
    /**
     * Keeps raw text; parsing to Double happens only on confirm.
     */
    override fun invoke(value: String) { lngState.value = value }
}
