/*
 * Describes one subscription record with string id, plan, status and start time. Only expires_at
 * is nullable, so it may be missing.
 */
package com.obnolio.readzen.data.remote

import com.google.gson.annotations.SerializedName

data class SubscriptionInfo(
    @SerializedName("id") val id: String,
    @SerializedName("plan") val plan: String,
    @SerializedName("status") val status: String,
    @SerializedName("started_at") val started_at: String,
    @SerializedName("expires_at") val expires_at: String?,
)
