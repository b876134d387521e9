/*
 * Per-day totals of earnings, trip count and hours, keyed by a date string.
 */
package com.obnolio.readzen.domain.repository

data class DailyEarning(
    val date: String,
    val earnings: Double,
    val trips: Int,
    val hours: Double
)
