/*
 * Holds one order as an immutable Room row keyed by id, with defaults so a row can be built from
 * only the four leading fields.
 */
package com.obnolio.readzen.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room names each column after its property, except createdAt, which is stored as "timestamp";
 * renaming any other property changes the schema. The createdAt default is read when each instance
 * is built, and acceptedAt and completedAt stay null until set.
 */
@Entity(tableName = "orders")
data class OrderEntity(
    @PrimaryKey val id: String,
    val platform: String,
    val orderType: String,
    val status: String,

    // Order details
    val fare: Double = 0.0,
    val estimatedFare: Double = 0.0,
    val actualFare: Double = 0.0,

    // Locations
    val pickupAddress: String = "",
    val pickupLat: Double = 0.0,
    val pickupLng: Double = 0.0,
    val dropoffAddress: String = "",
    val dropoffLat: Double = 0.0,
    val dropoffLng: Double = 0.0,

    // Distance & duration
    val distanceMiles: Double = 0.0,
    val estimatedDurationMin: Int = 0,
    val pickupDurationMin: Int = 0,
    val actualDurationMin: Int = 0,

    // Rider/driver info
    val riderName: String = "",
    val riderRating: Float = 0f,
    val vehicleType: String = "",

    // Surge/bonus
    val surgeMultiplier: Float = 1.0f,
    val surgeBonus: Double = 0.0,

    // Evaluation
    val evaluationScore: Int = 0,
    val recommendation: String = "",
    val evaluationReasoning: String = "",

    // Tracking
    val dollarPerHour: Double = 0.0,
    val dollarPerMile: Double = 0.0,
    @ColumnInfo(name = "timestamp")
    val createdAt: Long = System.currentTimeMillis(),
    val acceptedAt: Long? = null,
    val completedAt: Long? = null,
)
