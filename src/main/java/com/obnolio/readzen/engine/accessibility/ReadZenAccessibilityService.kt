package com.obnolio.readzen.engine.accessibility

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import com.obnolio.readzen.domain.model.Order
import com.obnolio.readzen.domain.model.OrderType
import com.obnolio.readzen.domain.model.Platform
import com.obnolio.readzen.domain.model.rules.PlatformRule
import com.obnolio.readzen.domain.model.rules.RawOrderData
import com.obnolio.readzen.engine.CoreEngineManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Reads offer cards from the Uber and Lyft driver apps' windows and hands them to the engine
 * while it runs.
 */
class ReadZenAccessibilityService : AccessibilityService() {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AccessibilityEntryPoint {
        fun coreEngineManager(): CoreEngineManager
    }

    companion object {
        private val _isRunning = MutableStateFlow(false)
        val isRunning: StateFlow<Boolean> = _isRunning.asStateFlow()

        /**
         * Both driver apps show an offer as "$12.50", "4.95 ★", "3.2 mi" and "12 min"; when two
         * distances or times appear, the first is the pickup and the last the trip.
         */
        private val RULES = Platform.entries.associateWith {
            PlatformRule(
                platform = it,
                amountRegex = """\$([\d,]+\.?\d*)""",
                ratingRegex = """(\d\.\d{1,2})\s*★""",
                distanceRegex = """([\d.]+)\s*mi\b""",
                durationRegex = """(\d+)\s*min"""
            )
        }
    }

    private val serviceScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val coreEngine by lazy {
        EntryPointAccessors.fromApplication(applicationContext, AccessibilityEntryPoint::class.java)
            .coreEngineManager()
    }
    /** The last offer seen per platform, as content changes repeat the same card. */
    private val lastOfferKey = mutableMapOf<Platform, String>()

    override fun onServiceConnected() {
        super.onServiceConnected()
        _isRunning.value = true
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        val packageName = event?.packageName?.toString() ?: return
        val platform = Platform.entries.firstOrNull { it.packageName == packageName } ?: return
        if (!coreEngine.isEngineRunning.value) return

        val root = rootInActiveWindow?.takeIf { it.packageName?.toString() == packageName }
        val text = root?.let { collectText(it) } ?: event.text.joinToString(" ")
        val order = parse(RawOrderData(platform, text)) ?: return
        val key = "${order.fare}|${order.distanceMiles}|${order.estimatedDurationMin}|${order.riderRating}"
        if (lastOfferKey.put(platform, key) == key) return
        serviceScope.launch { coreEngine.processNewOffer(order, platform) }
    }

    override fun onInterrupt() {
    }

    override fun onDestroy() {
        _isRunning.value = false
        serviceScope.cancel()
        super.onDestroy()
    }

    private fun collectText(node: AccessibilityNodeInfo): String = buildString {
        node.text?.let { append(it).append(' ') }
        for (i in 0 until node.childCount) {
            node.getChild(i)?.let { append(collectText(it)) }
        }
    }

    /** Returns null when the text holds no fare, i.e. is not an offer card. */
    private fun parse(raw: RawOrderData): Order? {
        val rule = RULES.getValue(raw.platform)
        val fare = Regex(rule.amountRegex).find(raw.rawText)
            ?.groupValues?.get(1)?.replace(",", "")?.toDoubleOrNull() ?: return null
        val miles = Regex(rule.distanceRegex).findAll(raw.rawText)
            .mapNotNull { it.groupValues[1].toDoubleOrNull() }.toList()
        val minutes = Regex(rule.durationRegex).findAll(raw.rawText)
            .mapNotNull { it.groupValues[1].toIntOrNull() }.toList()
        return Order(
            platform = raw.platform,
            orderType = OrderType.RIDE,
            fare = fare,
            distanceMiles = miles.lastOrNull() ?: 0.0,
            estimatedDurationMin = minutes.lastOrNull() ?: 0,
            pickupDurationMin = if (minutes.size > 1) minutes.first() else 0,
            riderRating = Regex(rule.ratingRegex).find(raw.rawText)
                ?.groupValues?.get(1)?.toFloatOrNull() ?: 0f
        )
    }
}
