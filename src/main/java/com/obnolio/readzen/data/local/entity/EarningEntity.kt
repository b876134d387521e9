package com.obnolio.readzen.data.local.entity

/**
 * netEarnings has no default and is never computed here from the fare, tips, fees or costs.
 */
data class EarningEntity(
    val id: Long = 0,
    val orderId: String,
    val platform: String,
    val grossFare: Double,
    val tips: Double = 0.0,
    val bonuses: Double = 0.0,
    val tolls: Double = 0.0,
    val platformFee: Double = 0.0,
    val netEarnings: Double,
    val mileage: Double = 0.0,
    val fuelCostEstimate: Double = 0.0,
    val date: String,
    val hourOfDay: Int = 0
)
