/*
 * Totals of earnings, trips, hours and miles with per-hour and per-mile averages, tips and
 * bonuses; every field defaults to zero, so EarningsSummary() is empty.
 */
package com.obnolio.readzen.domain.model

data class EarningsSummary(
    val totalEarnings: Double = 0.0,
    val totalTrips: Int = 0,
    val avgPerHour: Double = 0.0,
    val avgPerMile: Double = 0.0,
    val totalHours: Double = 0.0,
    val totalMiles: Double = 0.0,
    val tips: Double = 0.0,
    val bonuses: Double = 0.0
)
