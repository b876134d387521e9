package com.obnolio.readzen.ui.screens.geofence

import androidx.compose.runtime.MutableState

/**
 * UI 상태를 바꾸거나 사용자 동작을 직접 처리하는 객체입니다.
 */
internal class AddAddressChangeAction(
    private val addressState: MutableState<String>,
) : (String) -> Unit {
    /**
     * Each edit replaces the whole text; nothing is trimmed or validated here.
     */
    override fun invoke(value: String) { addressState.value = value }
}
