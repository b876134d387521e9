package com.obnolio.readzen.engine.evaluation

import android.content.Context
import com.obnolio.readzen.R
import com.obnolio.readzen.data.local.dao.EarningDao
import com.obnolio.readzen.data.local.dao.OrderDao
import com.obnolio.readzen.data.repository.settings.SettingsRepository
import com.obnolio.readzen.domain.model.Order
import com.obnolio.readzen.domain.model.OrderEvaluation
import com.obnolio.readzen.domain.model.Recommendation
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Calendar
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlin.math.roundToInt

/**
 * Evaluates order offers based on multiple scoring factors.
 *
 * Composite score (0-100) calculated from weighted factors:
 * - Earnings rate ($/hr and $/mi weighted → 30% + 20% = 50%)
 * - Rider rating of pickup requester (15%)
 * - Surge pricing availability (15%)
 * - Distance-to-job ratio / pickup duration (10%)
 * - Demand estimation (10%)
 *
 * Each factor is normalized to 0-100 before weighting. The earnings factor itself
 * is split 30/20 between $/hr and $/mile for a combined 50% earnings weight.
 *
 * Recommendation tiers:
 * - 80-100 → STRONG_ACCEPT
 * - 60-79  → ACCEPT
 * - 40-59  → NEUTRAL
 * - 20-39  → DECLINE
 * - 0-19   → STRONG_DECLINE
 *
 * Reasoning string provides human-readable details including the $/hr and $/mi
 * estimate, surge status, rider rating notes, and how the rate compares to average.
 */
@Singleton
class OrderEvaluator @Inject constructor(
    private val earningsCalculator: EarningsCalculator,
    private val netProfitCalculator: NetProfitCalculator,
    private val orderDao: OrderDao,
    private val earningDao: EarningDao,
    private val settingsRepository: SettingsRepository,
    @ApplicationContext private val context: Context
) {

    companion object {
        // Scoring weights (sum to 1.0)
        private const val WEIGHT_DOLLAR_PER_HOUR = 0.30
        private const val WEIGHT_DOLLAR_PER_MILE = 0.20
        private const val WEIGHT_RIDER_RATING = 0.15
        private const val WEIGHT_SURGE = 0.15
        private const val WEIGHT_DISTANCE_EFFICIENCY = 0.10
        private const val WEIGHT_DEMAND = 0.10

        // Earnings benchmarks for normalization
        private const val EXCELLENT_DPH = 35.0
        private const val GOOD_DPH = 25.0
        private const val AVERAGE_DPH = 18.0
        private const val EXCELLENT_DPM = 2.0
        private const val GOOD_DPM = 1.5
        private const val AVERAGE_DPM = 1.0
    }

    /**
     * Evaluates a single order and returns a scored [OrderEvaluation].
     *
     * @param order The order to evaluate.
     * @return OrderEvaluation with score, recommendation, and reasoning.
     */
    suspend fun evaluate(order: Order): OrderEvaluation {
        // first() takes the profile's current value once, so a settings change mid-evaluation does
        // not affect this order.
        val vehicleProfile = settingsRepository.vehicleProfile.first()
        val dph = earningsCalculator.calculateDollarPerHour(order)
        val dpm = earningsCalculator.calculateDollarPerMile(order)

        // Vehicle-aware net profit
        val netProfit = netProfitCalculator.calculateNetProfit(order, vehicleProfile)
        val netPerHour = netProfitCalculator.calculateNetPerHour(order, vehicleProfile)

        // Normalize each factor to 0-100
        val dphScore = normalizeDph(dph)
        val dpmScore = normalizeDpm(dpm)
        val riderRatingScore = normalizeRating(order.riderRating)
        val surgeScore = normalizeSurge(order.surgeMultiplier)
        val distanceScore = normalizePickupDistance(order)
        val demandScore = estimateDemandScore(order)

        // Weighted composite score
        val compositeScore = (
            WEIGHT_DOLLAR_PER_HOUR * dphScore +
            WEIGHT_DOLLAR_PER_MILE * dpmScore +
            WEIGHT_RIDER_RATING * riderRatingScore +
            WEIGHT_SURGE * surgeScore +
            WEIGHT_DISTANCE_EFFICIENCY * distanceScore +
            WEIGHT_DEMAND * demandScore
        ).roundToInt().coerceIn(0, 100)

        val recommendation = scoreToRecommendation(compositeScore)
        val reasoning = generateReasoning(compositeScore, dph, dpm, order)

        return OrderEvaluation(
            order = order,
            score = compositeScore,
            dollarPerHour = dph,
            dollarPerMile = dpm,
            recommendation = recommendation,
            reasoning = reasoning,
            netProfit = netProfit,
            netDollarPerHour = netPerHour
        )
    }

    /**
     * Batch evaluates multiple orders.
     */
    suspend fun evaluateBatch(orders: List<Order>): List<OrderEvaluation> {
        // Orders are evaluated one after another. The sort puts the highest score first, and ties
        // keep their input order because the sort is stable.
        return orders.map { evaluate(it) }.sortedByDescending { it.score }
    }

    // ─── Factor Normalization (0-100) ──────────────────────────────────────

    private fun normalizeDph(dph: Double): Double = when {
        dph >= EXCELLENT_DPH -> 100.0
        dph >= GOOD_DPH -> 70.0 + 30.0 * ((dph - GOOD_DPH) / (EXCELLENT_DPH - GOOD_DPH))
        dph >= AVERAGE_DPH -> 40.0 + 30.0 * ((dph - AVERAGE_DPH) / (GOOD_DPH - AVERAGE_DPH))
        dph > 0 -> 40.0 * (dph / AVERAGE_DPH)
        else -> 0.0
    }

    /**
     * Same shape as normalizeDph. Example: 1.25 $/mi gives 40 + 30 * 0.25/0.5 = 55.
     */
    private fun normalizeDpm(dpm: Double): Double = when {
        dpm >= EXCELLENT_DPM -> 100.0
        dpm >= GOOD_DPM -> 70.0 + 30.0 * ((dpm - GOOD_DPM) / (EXCELLENT_DPM - GOOD_DPM))
        dpm >= AVERAGE_DPM -> 40.0 + 30.0 * ((dpm - AVERAGE_DPM) / (GOOD_DPM - AVERAGE_DPM))
        dpm > 0 -> 40.0 * (dpm / AVERAGE_DPM)
        else -> 0.0
    }

    private fun normalizeRating(rating: Float): Double = when {
        // Exactly 0 means unknown and scores neutral. Negative values fall through to 20, the same
        // as any rating below 4.0.
        rating == 0f -> 50.0 // Unknown rating — neutral
        rating >= 4.9f -> 100.0
        rating >= 4.7f -> 80.0
        rating >= 4.5f -> 60.0
        rating >= 4.0f -> 40.0
        else -> 20.0
    }

    /**
     * A multiplier of 1.0 or below, including 0, scores 30.
     */
    private fun normalizeSurge(multiplier: Float): Double = when {
        multiplier >= 2.0f -> 100.0
        multiplier >= 1.5f -> 80.0
        multiplier >= 1.25f -> 60.0
        multiplier > 1.0f -> 40.0
        else -> 30.0 // No surge — slightly below neutral
    }

    private fun normalizePickupDistance(order: Order): Double {
        // This adds miles to minutes. Example: 8 and 2 give a ratio of 2 / 10 = 0.2, which scores
        // 80. A total of 0 or less uses 0.3, which scores 60.
        val totalDistance = order.distanceMiles + order.pickupDurationMin
        val pickupRatio = if (totalDistance > 0) {
            order.pickupDurationMin / totalDistance
        } else 0.3 // Default assumption

        return when {
            pickupRatio <= 0.1 -> 100.0
            pickupRatio <= 0.2 -> 80.0
            pickupRatio <= 0.3 -> 60.0
            pickupRatio <= 0.5 -> 40.0
            else -> 20.0
        }
    }

    private fun estimateDemandScore(order: Order): Double {
        // Simple demand estimation based on time of day
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        return when (hour) {
            in 7..9 -> 80.0   // Morning rush
            in 11..13 -> 60.0  // Lunch
            in 16..19 -> 90.0  // Evening rush
            in 21..23 -> 70.0  // Late night
            in 0..2 -> 75.0    // Late night spill
            else -> 40.0       // Off-peak
        }
    }

    // ─── Recommendation Mapping ───────────────────────────────────────────

    private fun scoreToRecommendation(score: Int): Recommendation = when {
        score >= 80 -> Recommendation.STRONG_ACCEPT
        score >= 60 -> Recommendation.ACCEPT
        score >= 40 -> Recommendation.NEUTRAL
        score >= 20 -> Recommendation.DECLINE
        else -> Recommendation.STRONG_DECLINE
    }

    // ─── Reasoning Generation ─────────────────────────────────────────────

    private fun generateReasoning(
        score: Int,
        dph: Double,
        dpm: Double,
        order: Order
    ): String {
        val sb = StringBuilder()

        // Overall assessment
        when {
            score >= 80 -> sb.append(context.getString(R.string.eval_excellent))
            score >= 60 -> sb.append(context.getString(R.string.eval_good))
            score >= 40 -> sb.append(context.getString(R.string.eval_average))
            score >= 20 -> sb.append(context.getString(R.string.eval_below_avg))
            else -> sb.append(context.getString(R.string.eval_poor))
        }

        // String.format without a locale uses the device's default locale for number formatting.
        sb.append(String.format(context.getString(R.string.eval_estimate_fmt), dph, dpm, "mi"))

        if (order.surgeMultiplier > 1.0f) {
            sb.append(String.format(context.getString(R.string.eval_surge_fmt), order.surgeMultiplier))
        }

        // A rating of 0 (unknown) and ratings above 4.0 and below 4.8 add no rider note.
        if (order.riderRating >= 4.8f) {
            sb.append(context.getString(R.string.eval_high_rider))
        } else if (order.riderRating in 1.0f..4.0f) {
            sb.append(String.format(context.getString(R.string.eval_low_rider_fmt), order.riderRating))
        }

        // Rates from 18 up to just under 35 add no rate note.
        if (dph < AVERAGE_DPH) {
            sb.append(context.getString(R.string.eval_below_avg_rate))
        } else if (dph >= EXCELLENT_DPH) {
            sb.append(context.getString(R.string.eval_above_avg_rate))
        }

        // trim drops leading and trailing whitespace left by the appended resource strings.
        return sb.toString().trim()
    }
}
