/*
 * Watches status-bar notifications posted by two driver apps, picked out by package name, and
 * turns those that look like ride offers into NotificationOrderEvent values. onNotificationPosted
 * routes each matching notice to parseNotification, which reads title and body text from the
 * notification extras, pulls fare, distance, duration and bonus out with regexes, and decides
 * whether the notice is a ride and whether it is a reservation. Accepted events go out through
 * orderEvents, a hot flow held in the companion object, so collectors see only events posted after
 * they subscribe.
 */
package com.obnolio.readzen.engine.notification

import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.util.Log
import com.obnolio.readzen.domain.model.Platform
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Notification Listener — 监听Uber Driver和Lyft Driver的推送通知。
 * 从通知中提取订单信息（费用、距离、时间）。
 */
class ReadZenNotificationListener : NotificationListenerService() {

    companion object {
        private const val TAG = "ReadZenNotif"

        private val UBER_DRIVER_PACKAGE = "com.ubercab.driver"
        private val LYFT_DRIVER_PACKAGE = "com.lyft.android.driver"

        /**
         * Matched case-insensitively as substrings of title plus body; any hit marks the event as
         * RESERVATION and also counts it as a ride.
         */
        private val RESERVATION_KEYWORDS = listOf("reservation", "scheduled", "appointment", "预约", "预订", "计划")
        private val SURGE_KEYWORDS = listOf("surge", "boost", "prime time", "加价", "高峰")

        /**
         * With no replay, late collectors miss earlier offers; the 50-slot buffer lets tryEmit in
         * the listener callback succeed without suspending while collectors lag, and once it is
         * full tryEmit returns false and the event is lost.
         */
        private val _orderEvents = MutableSharedFlow<NotificationOrderEvent>(replay = 0, extraBufferCapacity = 50)
        val orderEvents: SharedFlow<NotificationOrderEvent> = _orderEvents.asSharedFlow()

        /**
         * Takes the first dollar figure in the text, with commas stripped later: "$1,234.50" gives
         * "1,234.50", then 1234.5.
         */
        private val AMOUNT_PATTERN = Regex("""\$([\d,]+\.?\d*)""")
        /**
         * Matches "mi", "mile" or "miles" as a whole word; e.g. "3.2 mi" gives 3.2, "22 min" nothing.
         */
        private val DISTANCE_PATTERN = Regex("""([\d.]+)\s*(mi|miles?)\b""")
        /**
         * Whole minutes only: "22 min" and "22 mins" both give 22.
         */
        private val DURATION_PATTERN = Regex("""(\d+)\s*min""")
        /**
         * Requires a leading plus sign: "+$3.50" gives 3.5.
         */
        private val SURGE_BONUS_PATTERN = Regex("""\+\$([\d,]+\.?\d*)""")
    }

    /**
     * Notifications from any other package fall through the when untouched. Any exception while
     * parsing is logged and that notification is dropped, so the listener keeps running.
     */
    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        val notification = sbn ?: return

        try {
            when (notification.packageName) {
                UBER_DRIVER_PACKAGE -> {
                    Log.d(TAG, "Uber notification received (key=${notification.key})")
                    // A null result means the notice was not judged a ride, so nothing is emitted;
                    // the boolean from tryEmit is ignored.
                    parseNotification(notification, Platform.UBER)?.let { _orderEvents.tryEmit(it) }
                }
                LYFT_DRIVER_PACKAGE -> {
                    Log.d(TAG, "Lyft notification received (key=${notification.key})")
                    parseNotification(notification, Platform.LYFT)?.let { _orderEvents.tryEmit(it) }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing notification from ${notification.packageName}", e)
        }
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
    }

    private fun parseNotification(
        sbn: StatusBarNotification,
        platform: Platform,
    ): NotificationOrderEvent? {
        val notification = sbn.notification ?: return null
        val extras = notification.extras ?: return null

        // A missing title or text becomes an empty string, and bigText falls back to text, so the
        // expanded body is used when present.
        val title = extras.getCharSequence("android.title")?.toString() ?: ""
        val text = extras.getCharSequence("android.text")?.toString() ?: ""
        val bigText = extras.getCharSequence("android.bigText")?.toString() ?: text

        // Title and body are joined so every pattern and keyword check scans both; a fare shown
        // only in the title is still found.
        val fullText = "$title $bigText"
        Log.d(TAG, "[$platform] notification title='$title' text='$text'")

        // Example: "New request $12.40 · 3.2 mi · 14 min" gives amount 12.4, distance 3.2 and
        // duration 14.
        val amount = AMOUNT_PATTERN.find(fullText)
            ?.groupValues?.get(1)?.replace(",", "")?.toDoubleOrNull()

        val distance = DISTANCE_PATTERN.find(fullText)
            ?.groupValues?.get(1)?.toDoubleOrNull()

        val duration = DURATION_PATTERN.find(fullText)
            ?.groupValues?.get(1)?.toIntOrNull()

        // A missing or unparsable bonus is reported as 0.0 rather than null, unlike fare, distance
        // and duration.
        val surgeBonus = SURGE_BONUS_PATTERN.find(fullText)
            ?.groupValues?.get(1)?.replace(",", "")?.toDoubleOrNull() ?: 0.0

        val isReservation = RESERVATION_KEYWORDS.any { fullText.contains(it, ignoreCase = true) }

        // 宽松地检测 ride 通知：标题含关键词、预约通知或金额存在，都算 ride
        val isRide = title.contains("trip", true) ||
            title.contains("ride", true) ||
            title.contains("request", true) ||
            title.contains("nearby", true) ||
            title.contains("new ", true) ||
            isReservation ||
            amount != null && amount > 0

        // A notice with no title keyword, no reservation word and no positive dollar figure ends
        // here with null.
        if (!isRide) {
            Log.d(TAG, "[$platform] notification skipped (no fare, no keyword)")
            return null
        }

        Log.d(TAG, "[$platform] ride notification accepted: fare=$amount dist=$distance dur=$duration")

        // Reservation wins when it applies; rawText carries the body that was parsed, not the
        // short text.
        return NotificationOrderEvent(
            platform = platform,
            type = if (isReservation) NotificationType.RESERVATION else NotificationType.NEW_OFFER,
            estimatedFare = amount,
            distanceMiles = distance,
            estimatedDurationMinutes = duration,
            surgeBonus = surgeBonus,
            rawTitle = title,
            rawText = bigText,
            postedAt = sbn.postTime,
        )
    }
}
