/*
 * One order's earnings breakdown; tips, bonuses, platform fee and mileage default to zero, while
 * gross fare, net earnings and date must be given.
 */
package com.obnolio.readzen.domain.repository

import com.obnolio.readzen.domain.model.Platform

data class EarningRecord(
    val orderId: String,
    val platform: Platform,
    val grossFare: Double,
    val tips: Double = 0.0,
    val bonuses: Double = 0.0,
    val platformFee: Double = 0.0,
    val netEarnings: Double,
    val mileage: Double = 0.0,
    val date: String
)
