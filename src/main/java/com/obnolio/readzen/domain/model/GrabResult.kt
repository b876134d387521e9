/*
 * Outcome of a grab: the Reservation on success, the caught Throwable, or a filter reason.
 */
package com.obnolio.readzen.domain.model

/**
 * Being sealed, a when over GrabResult can cover all three cases without an else branch.
 */
sealed class GrabResult {

    data class Success(val reservation: Reservation) : GrabResult()

    data class Error(val exception: Throwable) : GrabResult()

    data class Filtered(val reason: String) : GrabResult()
}
