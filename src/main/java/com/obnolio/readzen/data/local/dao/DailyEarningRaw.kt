/*
 * Row shape for getDailyEarnings: one date's earnings total and trip count.
 */
package com.obnolio.readzen.data.local.dao

data class DailyEarningRaw(
    val date: String,
    val earnings: Double,
    val trips: Int
)
