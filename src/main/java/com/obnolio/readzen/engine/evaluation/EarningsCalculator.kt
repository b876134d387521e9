package com.obnolio.readzen.engine.evaluation

import com.obnolio.readzen.domain.model.Order
import com.obnolio.readzen.domain.model.VehicleProfile
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Financial modulator calculating clean and true gross dollars per hour, per mile,
 * IRS tax deductions, and comparison to baseline.
 */
@Singleton
class EarningsCalculator @Inject constructor() {

    /**
     * Gross Dollars per Hour (DPH).
     */
    fun calculateDollarPerHour(order: Order): Double {
        // Pickup time counts toward hours: fare 20 over 30 + 10 min gives 20 / (40/60) = 30.0.
        val totalTimeMinutes = order.estimatedDurationMin + order.pickupDurationMin
        if (totalTimeMinutes <= 0) return 0.0
        return order.fare / (totalTimeMinutes / 60.0)
    }

    /**
     * Gross Dollars per Mile.
     */
    fun calculateDollarPerMile(order: Order): Double {
        if (order.distanceMiles <= 0.0) return 0.0
        // Uses fare alone, without any surge bonus.
        return order.fare / order.distanceMiles
    }

    /**
     * Calculate net earnings after variable operating cost.
     */
    fun calculateNetEarnings(grossFare: Double, totalMiles: Double, vehicleProfile: VehicleProfile): Double {
        val variableCostPerMile = vehicleProfile.totalCostPerMile()
        val estimatedCosts = totalMiles * variableCostPerMile
        return grossFare - estimatedCosts
    }

    /**
     * Calculate margin percent.
     */
    fun calculateProfitMargin(grossFare: Double, totalMiles: Double, vehicleProfile: VehicleProfile): Double {
        val net = calculateNetEarnings(grossFare, totalMiles, vehicleProfile)
        // Guards division by zero; e.g. gross 20, 10 miles at 0.50/mi gives net 15 and margin
        // 75.0.
        if (grossFare <= 0.0) return 0.0
        return (net / grossFare) * 100.0
    }

    /**
     * Calculate estimated IRS tax deduction at $0.67 per mile.
     */
    fun calculateTaxDeduction(totalMiles: Double): Double {
        return totalMiles * IRS_STANDARD_MILEAGE_RATE
    }

    /**
     * Compare order earnings to average baseline rate.
     */
    fun compareToBaseline(orderDph: Double, baselineDph: Double): Double {
        if (baselineDph <= 0.0) return 0.0
        // Percent above or below baseline: 30 vs 25 gives +20.0; zero or negative baseline yields
        // 0.0.
        return ((orderDph - baselineDph) / baselineDph) * 100.0
    }

    companion object {
        const val IRS_STANDARD_MILEAGE_RATE = 0.67
    }
}
