/*
 * Vehicle cost settings from which the per-mile driving cost and the daily fixed cost are derived.
 */
package com.obnolio.readzen.domain.model

data class VehicleProfile(
    val name: String = "My Vehicle",
    val vehicleType: String = "Gas",
    val mpg: Double = 25.0,
    val fuelCostPerGallon: Double = 3.50,
    val maintenanceCostPerMile: Double = 0.05,
    val depreciationPerMile: Double = 0.10,
    val insuranceMonthly: Double = 150.0,
    val workDaysPerMonth: Int = 20
) {
    fun totalCostPerMile(): Double {
        // Gas vehicles pay price over mpg: the defaults give 3.50/25 = 0.14, or 0.29 per mile in
        // all; any other type uses a flat 0.02.
        val fuel = if (vehicleType == "Gas") fuelCostPerGallon / mpg else 0.02
        return maintenanceCostPerMile + fuel + depreciationPerMile
    }

    fun dailyFixedCost(): Double = insuranceMonthly / workDaysPerMonth
}
