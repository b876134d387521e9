package com.obnolio.readzen.engine.grab

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FilterEngine @Inject constructor() {

    /**
     * For example, minAmount 8.0 rejects a 7.5 fare, and minAmount 0.0 accepts it.
     */
    fun passesAmountFilter(fare: Double, minAmount: Double): Boolean {
        if (minAmount <= 0) return true
        return fare >= minAmount
    }

    fun passesRatingFilter(rating: Float, minRating: Float): Boolean {
        if (minRating <= 0) return true
        // If rating is 0 (unknown), pass through — don't filter out unknown ratings
        if (rating == 0f) return true
        return rating >= minRating
    }

    fun passesDistanceFilter(distanceMiles: Double, maxDistance: Double): Boolean {
        if (maxDistance <= 0) return true
        // A distance of exactly 0.0 counts as unknown and passes, the same as an unknown rating.
        if (distanceMiles == 0.0) return true
        return distanceMiles <= maxDistance
    }

    fun passesDollarPerHourFilter(dollarPerHour: Double, minDollarPerHour: Double): Boolean {
        if (minDollarPerHour <= 0) return true
        return dollarPerHour >= minDollarPerHour
    }

    fun passesDollarPerMileFilter(dollarPerMile: Double, minDollarPerMile: Double): Boolean {
        if (minDollarPerMile <= 0) return true
        return dollarPerMile >= minDollarPerMile
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the reason names only that
     * check. A threshold of zero or below disables its check, so the defaults pass everything.
     */
    fun passesAllFilters(
        fare: Double,
        rating: Float,
        distanceMiles: Double,
        dollarPerHour: Double = 0.0,
        dollarPerMile: Double = 0.0,
        minAmount: Double = 0.0,
        minRating: Float = 0f,
        maxDistance: Double = 0.0,
        minDollarPerHour: Double = 0.0,
        minDollarPerMile: Double = 0.0
    ): FilterResult {
        if (!passesAmountFilter(fare, minAmount)) {
            return FilterResult(false, "Fare $${fare} < minimum $$minAmount")
        }
        if (!passesRatingFilter(rating, minRating)) {
            return FilterResult(false, "Rating $rating < minimum $minRating")
        }
        if (!passesDistanceFilter(distanceMiles, maxDistance)) {
            return FilterResult(false, "Distance ${distanceMiles}mi > max ${maxDistance}mi")
        }
        if (!passesDollarPerHourFilter(dollarPerHour, minDollarPerHour)) {
            return FilterResult(false, "$/hr $dollarPerHour < minimum $$minDollarPerHour")
        }
        if (!passesDollarPerMileFilter(dollarPerMile, minDollarPerMile)) {
            return FilterResult(false, "$/mi $dollarPerMile < minimum $$minDollarPerMile")
        }
        return FilterResult(true)
    }
}
