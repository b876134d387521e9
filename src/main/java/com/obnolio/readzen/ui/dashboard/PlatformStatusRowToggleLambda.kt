package com.obnolio.readzen.ui.dashboard

/**
 * Checked-change handler for the engine switch in `PlatformStatusRow`. The new checked value is
 * ignored; every change simply calls [onToggle].
 */
internal class PlatformStatusRowToggleLambda(
    private val onToggle: () -> Unit
) : Function1<Boolean, Unit> {
    /**
     * Each change triggers exactly one onToggle call, so two quick changes toggle twice.
     */
    override fun invoke(checked: Boolean) {
        onToggle()
    }
}
