/*
 * Reply from the status endpoint: whether a subscription exists, the nullable record itself,
 * whether one is required, and the same PricingInfo type that getPricing returns.
 */
package com.obnolio.readzen.data.remote

import com.google.gson.annotations.SerializedName

data class SubscriptionStatusResponse(
    @SerializedName("has_subscription") val has_subscription: Boolean,
    @SerializedName("subscription") val subscription: SubscriptionInfo?,
    @SerializedName("subscription_required") val subscription_required: Boolean,
    @SerializedName("pricing") val pricing: PricingInfo,
)
