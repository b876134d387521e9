package com.obnolio.readzen.engine.notification

import com.obnolio.readzen.domain.model.Platform

/**
 * Order event parsed from a notification.
 *
 * rawTitle/rawText hold the raw notification text.
 */
data class NotificationOrderEvent(
    val platform: Platform,
    val type: NotificationType,
    val estimatedFare: Double? = null,
    val distanceMiles: Double? = null,
    val estimatedDurationMinutes: Int? = null,
    val surgeBonus: Double? = null,
    val rawTitle: String = "",
    val rawText: String = "",
    val postedAt: Long = System.currentTimeMillis()
)
