/*
 * Holds acceptance-rate protection switches and three thresholds whose defaults descend from 0.85
 * to 0.65.
 */
package com.obnolio.readzen.domain.model

data class AcceptanceRateSettings(
    val isProtectionEnabled: Boolean = true,
    val safeThreshold: Float = 0.85f,
    val warningThreshold: Float = 0.75f,
    val dangerThreshold: Float = 0.65f,
    val autoAcceptOnDanger: Boolean = true
)
