/*
 * Holds the history screen's overall totals and averages, plus per-platform figures keyed by
 * platform name.
 */
package com.obnolio.readzen.ui.screens.history

data class HistoryStats(
    val totalEarnings: Double = 0.0,
    val totalTrips: Int = 0,
    val acceptedCount: Int = 0,
    val totalMiles: Double = 0.0,
    val averageDph: Double = 0.0,
    val averageDpm: Double = 0.0,
    val platformBreakdown: Map<String, PlatformStats> = emptyMap()
)
