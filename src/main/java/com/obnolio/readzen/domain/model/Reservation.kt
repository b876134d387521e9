/*
 * Immutable record of one ride offer from a platform, with pay, pickup and dropoff points, timing,
 * rider rating and availability.
 */
package com.obnolio.readzen.domain.model

import java.util.UUID

/**
 * When no id is passed, each instance gets a fresh random UUID string, so separately built offers
 * differ by id.
 */
data class Reservation(
    val id: String = UUID.randomUUID().toString(),
    val platform: Platform,
    val fare: Double = 0.0,
    val pickupAddress: String = "",
    val pickupLat: Double = 0.0,
    val pickupLng: Double = 0.0,
    val dropoffAddress: String = "",
    val dropoffLat: Double = 0.0,
    val dropoffLng: Double = 0.0,
    val scheduledTime: Long = 0,
    val riderRating: Float = 0f,
    val distanceMiles: Double = 0.0,
    val estimatedDurationMin: Int = 0,
    val isAvailable: Boolean = true
)
