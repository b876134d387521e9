package com.obnolio.readzen.engine.rate

import com.obnolio.readzen.data.local.dao.OrderDao
import com.obnolio.readzen.domain.model.AcceptanceRateInfo
import com.obnolio.readzen.domain.model.AcceptanceRateSettings
import com.obnolio.readzen.domain.model.ForceAcceptDecision
import com.obnolio.readzen.domain.model.Order
import com.obnolio.readzen.domain.model.RateStatus
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

/**
 * Tracks the driver's acceptance rate using a rolling window of recent orders.
 * Can force acceptance when the rate is about to drop below the danger threshold.
 */
@Singleton
class AcceptanceRateManager @Inject constructor(
    private val orderDao: OrderDao
) {
    companion object {
        /** Rolling window size — only consider the most recent N decisions. */
        private const val ROLLING_WINDOW_SIZE = 100
    }

    private val _settings = MutableStateFlow(AcceptanceRateSettings())
    val settings: StateFlow<AcceptanceRateSettings> = _settings.asStateFlow()

    /**
     * Until the first refresh, the rate reads as 100% and SAFE.
     */
    private val _currentRate = MutableStateFlow(AcceptanceRateInfo(1.0f, 0, 0, RateStatus.SAFE))
    val currentRate: StateFlow<AcceptanceRateInfo> = _currentRate.asStateFlow()

    private val _isProtectionActive = MutableStateFlow(false)
    val isProtectionActive: StateFlow<Boolean> = _isProtectionActive.asStateFlow()

    /**
     * Update protection settings.
     */
    fun updateSettings(newSettings: AcceptanceRateSettings) {
        _settings.value = newSettings
        _isProtectionActive.value = newSettings.isProtectionEnabled
    }

    /**
     * Recalculate the acceptance rate from the most recent [ROLLING_WINDOW_SIZE] order decisions.
     */
    suspend fun refreshRate() {
        // Take the current snapshot of all orders
        val allOrders = orderDao.getAllOrders().first()

        // take() keeps the first N decisions in the order the DAO emits them, so this is the most
        // recent window only if that list is newest first.
        val recentDecisions = allOrders
            .filter { it.status == "ACCEPTED" || it.status == "DECLINED" }
            .take(ROLLING_WINDOW_SIZE)

        val total = recentDecisions.size
        val accepted = recentDecisions.count { it.status == "ACCEPTED" }
        // With no decisions the rate is 1.0, so an empty history counts as SAFE. For example, 90
        // accepted of 100 gives 0.9.
        val rate = if (total > 0) accepted.toFloat() / total else 1.0f

        val status = classifyRate(rate)

        _currentRate.value = AcceptanceRateInfo(rate, accepted, total, status)
    }

    /**
     * Check if the driver should be forced to accept a specific order.
     *
     * Simulates what the acceptance rate would be if the driver declines this order.
     * If the simulated rate drops below the danger threshold and auto-accept on danger is enabled,
     * returns a decision to force-accept.
     */
    suspend fun shouldForceAccept(order: Order): ForceAcceptDecision {
        val currentSettings = _settings.value
        // With protection off, no warning is returned either.
        if (!currentSettings.isProtectionEnabled) {
            return ForceAcceptDecision(shouldAccept = false)
        }

        // Refresh first so the projection uses the stored orders rather than a stale snapshot.
        refreshRate()
        val current = _currentRate.value

        // Simulate: what if driver declines this order?
        val simulatedRateAfterDecline = simulateDecline(current)

        // Danger is checked before warning, so a rate below both thresholds takes the danger
        // branch. Both comparisons are strict.
        return if (simulatedRateAfterDecline < currentSettings.dangerThreshold) {
            if (currentSettings.autoAcceptOnDanger) {
                ForceAcceptDecision(
                    shouldAccept = true,
                    reason = "Acceptance rate will drop to ${formatRate(simulatedRateAfterDecline)}, " +
                            "below danger threshold ${formatRate(currentSettings.dangerThreshold)}. " +
                            "Auto-accepting to protect your account."
                )
            } else {
                ForceAcceptDecision(
                    shouldAccept = false,
                    warningMessage = "⚠️ DANGER: Declining will drop rate to ${formatRate(simulatedRateAfterDecline)}!"
                )
            }
        } else if (simulatedRateAfterDecline < currentSettings.warningThreshold) {
            ForceAcceptDecision(
                shouldAccept = false,
                warningMessage = "⚠️ Warning: Rate will drop to ${formatRate(simulatedRateAfterDecline)}, approaching danger zone."
            )
        } else {
            ForceAcceptDecision(shouldAccept = false)
        }
    }

    /**
     * Simulate the acceptance rate after a driver declines an order.
     *
     * @param currentInfo The current snapshot of the acceptance rate state.
     * @return The projected acceptance rate if one more order is declined.
     */
    fun simulateDecline(currentInfo: AcceptanceRateInfo): Float {
        // newTotal is at least 1 for a non-negative total, so the divisor is never zero. For
        // example, 90/100 becomes 90/101, about 0.891.
        val newTotal = currentInfo.total + 1 // +1 for this new declined order
        val newAccepted = currentInfo.accepted.coerceAtMost(newTotal)
        return if (newTotal > 0) newAccepted.toFloat() / newTotal else 0f
    }

    /**
     * Simulate the acceptance rate after a driver accepts an order.
     */
    fun simulateAccept(currentInfo: AcceptanceRateInfo): Float {
        val newAccepted = currentInfo.accepted + 1
        val newTotal = currentInfo.total + 1
        return if (newTotal > 0) newAccepted.toFloat() / newTotal else 1f
    }

    /**
     * Calculate how many more consecutive accepts needed to get back to the target safe threshold.
     */
    fun acceptsNeededForSafe(): Int {
        val current = _currentRate.value
        if (current.currentRate >= _settings.value.safeThreshold) return 0

        var accepts = 0
        var simAccepted = current.accepted
        var simTotal = current.total
        val target = _settings.value.safeThreshold

        // Each pass adds one accept. At 8/10 with a target of 0.9, the break comes on the tenth
        // accept (18/20), so 10 is returned. The cap bounds the result at 201 when the target
        // cannot be reached, such as 1.0 after any decline.
        while (accepts < 200) { // Safety limit to prevent infinite loop
            simAccepted++
            simTotal++
            if (simAccepted.toFloat() / simTotal >= target) break
            accepts++
        }
        return accepts + 1
    }

    /**
     * Record a new order decision by recalculating the rate.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun recordDecision(accepted: Boolean) {
        // The flag is ignored because the rate is rebuilt from stored orders, so the decision must
        // already be saved to count.
        refreshRate()
    }

    private fun classifyRate(rate: Float): RateStatus {
        val settings = _settings.value
        return when {
            // This assumes safeThreshold is at least warningThreshold; otherwise WARNING is never
            // reached.
            rate >= settings.safeThreshold -> RateStatus.SAFE
            rate >= settings.warningThreshold -> RateStatus.WARNING
            else -> RateStatus.DANGER
        }
    }

    private fun formatRate(rate: Float): String {
        // For example, 0.891 formats as "89.1%" using the default locale's decimal separator.
        return "%.1f%%".format(rate * 100)
    }
}
