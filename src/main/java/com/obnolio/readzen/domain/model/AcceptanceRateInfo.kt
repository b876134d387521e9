/*
 * Groups an acceptance rate with its accepted and total counts and a RateStatus.
 */
package com.obnolio.readzen.domain.model

data class AcceptanceRateInfo(
    val currentRate: Float,
    val accepted: Int,
    val total: Int,
    val status: RateStatus
)
