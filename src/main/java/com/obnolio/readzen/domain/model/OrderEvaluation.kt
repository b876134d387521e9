/*
 * Holds one order's computed score, rates, recommendation and reasoning text.
 */
package com.obnolio.readzen.domain.model

/**
 * Omitted earnings and profit fields read as 0.0, not null.
 */
data class OrderEvaluation(
    val order: Order,
    val score: Int,
    val dollarPerHour: Double,
    val dollarPerMile: Double,
    val recommendation: Recommendation,
    val reasoning: String,
    val predictedEarnings: Double = 0.0,
    val netProfit: Double = 0.0,
    val netDollarPerHour: Double = 0.0
)
