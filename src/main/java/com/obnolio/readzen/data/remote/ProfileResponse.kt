/*
 * Holds the user profile that Gson reads from JSON, including an optional nested SubscriptionInfo.
 */
package com.obnolio.readzen.data.remote

import com.google.gson.annotations.SerializedName

/**
 * Only email, display_name and subscription are nullable, and nothing here ties has_subscription
 * to whether subscription is present.
 */
data class ProfileResponse(
    @SerializedName("id") val id: String,
    @SerializedName("email") val email: String?,
    @SerializedName("display_name") val display_name: String?,
    @SerializedName("role") val role: String,
    @SerializedName("created_at") val created_at: String,
    @SerializedName("has_subscription") val has_subscription: Boolean,
    @SerializedName("subscription") val subscription: SubscriptionInfo?
)
