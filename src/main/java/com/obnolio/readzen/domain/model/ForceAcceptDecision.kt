/*
 * Carries whether to accept, plus reason and warning texts that default to empty.
 */
package com.obnolio.readzen.domain.model

data class ForceAcceptDecision(
    val shouldAccept: Boolean,
    val reason: String = "",
    val warningMessage: String = ""
)
