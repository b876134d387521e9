package com.obnolio.readzen.ui.screens.strategy

/**
 * A single shared instance that ignores the call and returns Unit.
 */
internal object StrategyNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
