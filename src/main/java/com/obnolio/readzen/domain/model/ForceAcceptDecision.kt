package com.obnolio.readzen.domain.model

data class ForceAcceptDecision(
    val shouldForce: Boolean,
    val reason: String = "",
    val warning: String = ""
)
