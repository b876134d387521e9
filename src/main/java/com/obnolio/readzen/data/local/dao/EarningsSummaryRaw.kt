/*
 * Summary row for getEarningsSummaryRaw; total holds base fares only.
 */
package com.obnolio.readzen.data.local.dao

data class EarningsSummaryRaw(
    val total: Double,
    val trips: Int,
    val tips: Double,
    val bonuses: Double,
    val miles: Double
)
