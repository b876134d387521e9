/*
 * Defines a Room table of ride offers per platform: fare, pickup and dropoff, timing, rating and
 * availability.
 */
package com.obnolio.readzen.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * All fields except id and platform default to zero or empty, so partial rows can be built.
 */
@Entity(tableName = "reservations")
data class ReservationEntity(
    @PrimaryKey
    val id: String,
    val platform: String,
    val fare: Double = 0.0,
    val pickupAddress: String = "",
    val pickupLat: Double = 0.0,
    val pickupLng: Double = 0.0,
    val dropoffAddress: String = "",
    val dropoffLat: Double = 0.0,
    val dropoffLng: Double = 0.0,
    val scheduledTime: Long = 0L,
    val riderRating: Float = 0f,
    val distanceMiles: Double = 0.0,
    val estimatedDurationMin: Int = 0,
    val isAvailable: Boolean = true,
    val createdAt: Long = System.currentTimeMillis(),
    val expiryTime: Long = 0L
)
