/*
 * Holds immutable thresholds and timing for grabbing; by default it is off, polls every 15000 ms
 * and never auto-accepts.
 */
package com.obnolio.readzen.domain.model

data class GrabSettings(
    val isEnabled: Boolean = false,
    val minAmount: Double = 10.0,
    val minRating: Float = 4.0f,
    val maxPickupDistanceMiles: Double = 10.0,
    val minHourlyRate: Double = 0.0,
    val refreshIntervalMs: Long = 15000,
    val autoAccept: Boolean = false,
)
