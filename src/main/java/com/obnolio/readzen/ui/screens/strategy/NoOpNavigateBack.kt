/*
 * A reusable no-op default for the strategy screen's back callback.
 */
package com.obnolio.readzen.ui.screens.strategy

/**
 * A single shared instance that ignores the call and returns Unit.
 */
internal object NoOpNavigateBack : () -> Unit {
    override fun invoke() = Unit
}
