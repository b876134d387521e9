/*
 * A reusable no-op default for the reservation link callback.
 */
package com.obnolio.readzen.ui.screens.strategy

/**
 * A second shared instance, also doing nothing when invoked.
 */
internal object NoOpNavigateReservation : () -> Unit {
    override fun invoke() = Unit
}
