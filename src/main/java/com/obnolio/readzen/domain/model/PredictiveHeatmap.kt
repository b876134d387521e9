/*
 * Wraps demand points with a random id and a creation timestamp.
 */
package com.obnolio.readzen.domain.model

/**
 * expiresAt reads the clock separately, adding 300000 ms.
 */
data class PredictiveHeatmap(
    val id: String = java.util.UUID.randomUUID().toString(),
    val timestamp: Long = System.currentTimeMillis(),
    val points: List<DemandPoint>,
    val expiresAt: Long = System.currentTimeMillis() + 5 * 60 * 1000 // 5 mins
)
