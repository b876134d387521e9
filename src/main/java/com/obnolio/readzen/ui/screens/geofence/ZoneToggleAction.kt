package com.obnolio.readzen.ui.screens.geofence

/**
 * UI 상태를 바꾸거나 사용자 동작을 직접 처리하는 객체입니다.
 */
internal class ZoneToggleAction(
    private val onToggle: () -> Unit,
) : (Boolean) -> Unit {
    /**
     * The enabled argument is dropped; onToggle is called with no value.
     */
    override fun invoke(enabled: Boolean) = onToggle()
}
