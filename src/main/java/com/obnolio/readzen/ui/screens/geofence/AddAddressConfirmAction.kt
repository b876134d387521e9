package com.obnolio.readzen.ui.screens.geofence

import androidx.compose.runtime.MutableState

/**
 * UI 상태를 바꾸거나 사용자 동작을 직접 처리하는 객체입니다.
 */
internal class AddAddressConfirmAction(
    private val addressState: MutableState<String>,
    private val onAdd: (String) -> Unit,
) : () -> Unit {
    /**
     * Reads the state on click, so the latest typed address is passed.
     */
    override fun invoke() = onAdd(addressState.value)
}
