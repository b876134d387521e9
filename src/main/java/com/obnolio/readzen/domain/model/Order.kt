/*
 * Immutable record of one order from a platform, holding its fare, pickup and dropoff points, trip
 * estimates, rider and vehicle details, scoring, and timestamps. Unset numbers default to zero,
 * and surge multiplier defaults to 1.0.
 */
package com.obnolio.readzen.domain.model

import java.util.UUID

/**
 * Each construction without explicit values makes a fresh random id and a createdAt timestamp,
 * while copy() keeps the existing ones. acceptedAt and completedAt stay null until set.
 */
data class Order(
    val id: String = UUID.randomUUID().toString(),
    val platform: Platform,
    val orderType: OrderType,
    val status: OrderStatus = OrderStatus.PENDING,

    val fare: Double = 0.0,
    val estimatedFare: Double = 0.0,

    val pickupAddress: String = "",
    val pickupLat: Double = 0.0,
    val pickupLng: Double = 0.0,
    val dropoffAddress: String = "",
    val dropoffLat: Double = 0.0,
    val dropoffLng: Double = 0.0,

    val distanceMiles: Double = 0.0,
    val estimatedDurationMin: Int = 0,
    val pickupDurationMin: Int = 0,

    val riderName: String = "",
    val riderRating: Float = 0f,

    val vehicleType: String = "",
    val surgeMultiplier: Float = 1.0f,
    val surgeBonus: Double = 0.0,

    val evaluationScore: Int = 0,

    val recommendation: Recommendation = Recommendation.NEUTRAL,

    val dollarPerHour: Double = 0.0,
    val dollarPerMile: Double = 0.0,

    val actualFare: Double = 0.0,
    val actualDurationMin: Int = 0,

    val acceptedAt: Long? = null,
    val completedAt: Long? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val encodedPolyline: String? = null
)
