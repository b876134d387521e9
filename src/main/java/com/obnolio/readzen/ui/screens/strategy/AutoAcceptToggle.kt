/*
 * Adapts a switch's (Boolean) -> Unit callback to StrategyViewModel.toggleAutoAccept, ignoring the
 * checked value.
 */
package com.obnolio.readzen.ui.screens.strategy

/**
 * Switch handler for auto-accept. The checked argument is dropped; the view model flips the
 * stored setting.
 */
internal class AutoAcceptToggle(
    private val viewModel: StrategyViewModel,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = viewModel.toggleAutoAccept()
}
