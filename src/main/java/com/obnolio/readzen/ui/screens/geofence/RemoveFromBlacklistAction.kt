package com.obnolio.readzen.ui.screens.geofence

/**
 * UI 상태를 바꾸거나 사용자 동작을 직접 처리하는 객체입니다.
 */
internal class RemoveFromBlacklistAction(
    private val viewModel: GeoFenceViewModel,
    private val address: String,
) : () -> Unit {
    /**
     * The address is fixed at construction, so each row needs its own instance.
     */
    override fun invoke() = viewModel.removeFromBlacklist(address)
}
