package com.obnolio.readzen.ui.screens.settings

/**
 * Invoking this has no effect; any handler given it ignores the event.
 */
internal object NoOpNavigateAcceptanceRate : () -> Unit {
    override fun invoke() {
    }
}
