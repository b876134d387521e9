/*
 * Holds one platform's regular-expression strings for reading amount, rating, distance, duration
 * and, optionally, pickup and dropoff addresses.
 */
package com.obnolio.readzen.domain.model.rules

import com.obnolio.readzen.domain.model.Platform

data class PlatformRule(
    val platform: Platform,
    val amountRegex: String,
    val ratingRegex: String,
    val distanceRegex: String,
    val durationRegex: String,
    val pickupAddressRegex: String = "",
    val dropoffAddressRegex: String = ""
)
