/*
 * One lat/lng point carrying demand intensity, an optional weight and an estimated wait in
 * minutes.
 */
package com.obnolio.readzen.domain.model

data class DemandPoint(
    val lat: Double,
    val lng: Double,
    val intensity: Float,
    val weight: Double = 1.0,
    val estimatedWaitTimeMin: Int = 5
)
