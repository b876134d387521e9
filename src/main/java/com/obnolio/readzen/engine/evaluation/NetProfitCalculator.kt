/*
 * Estimates an order's profit by taking the vehicle's per-mile cost off the fare plus surge bonus.
 * It then spreads that profit over the pickup and trip minutes to give profit per hour.
 */
package com.obnolio.readzen.engine.evaluation

import com.obnolio.readzen.domain.model.Order
import com.obnolio.readzen.domain.model.VehicleProfile
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NetProfitCalculator @Inject constructor() {

    fun calculateNetProfit(order: Order, vehicleProfile: VehicleProfile): Double {
        val totalMiles = order.distanceMiles
        val grossFare = order.fare + order.surgeBonus
        
        val costPerMile = vehicleProfile.totalCostPerMile()
        // Cost counts only order.distanceMiles.
        val totalExpenses = totalMiles * costPerMile
        
        return grossFare - totalExpenses
    }

    fun calculateNetPerHour(order: Order, vehicleProfile: VehicleProfile): Double {
        val netProfit = calculateNetProfit(order, vehicleProfile)
        // For example, a net of 12.0 over 30 + 10 minutes is 0.667 h, giving 18.0 per hour; zero
        // minutes returns 0.0.
        val hours = (order.estimatedDurationMin + order.pickupDurationMin) / 60.0
        return if (hours > 0.0) netProfit / hours else 0.0
    }
}
