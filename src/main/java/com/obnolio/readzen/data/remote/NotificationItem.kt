/*
 * Holds one notification as Gson reads it: type, message and timestamp, all kept as plain strings.
 */
package com.obnolio.readzen.data.remote

import com.google.gson.annotations.SerializedName

data class NotificationItem(
    @SerializedName("type") val type: String,
    @SerializedName("message") val message: String,
    @SerializedName("timestamp") val timestamp: String
)
