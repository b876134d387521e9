package com.obnolio.readzen.data.local.entity

/**
 * reservationId and filterReason may be null; createdAt is epoch milliseconds taken at
 * construction.
 */
data class GrabLogEntity(
    val id: Long = 0,
    val reservationId: String? = null,
    val action: String,
    val filterReason: String? = null,
    val amount: Double = 0.0,
    val rating: Float = 0f,
    val responseTimeMs: Long = 0,
    val createdAt: Long = System.currentTimeMillis()
)
