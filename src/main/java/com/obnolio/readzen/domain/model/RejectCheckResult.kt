/*
 * Reports a rejection outcome, with empty reason and null zone by default.
 */
package com.obnolio.readzen.domain.model

data class RejectCheckResult(
    val isRejected: Boolean,
    val reason: String = "",
    val zone: RejectZone? = null
)
