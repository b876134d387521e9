/*
 * Holds one poll result: the pending notifications, the server time as a string and
 * poll_interval_ms in milliseconds.
 */
package com.obnolio.readzen.data.remote

import com.google.gson.annotations.SerializedName

data class RealtimeResponse(
    @SerializedName("notifications") val notifications: List<NotificationItem>,
    @SerializedName("server_time") val server_time: String,
    @SerializedName("poll_interval_ms") val poll_interval_ms: Int,
)
