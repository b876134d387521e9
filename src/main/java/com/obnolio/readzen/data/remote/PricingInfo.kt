/*
 * Holds three prices as Doubles from the JSON keys monthly, yearly and lifetime, with no currency
 * field.
 */
package com.obnolio.readzen.data.remote

import com.google.gson.annotations.SerializedName

data class PricingInfo(
    @SerializedName("monthly") val monthly: Double,
    @SerializedName("yearly") val yearly: Double,
    @SerializedName("lifetime") val lifetime: Double
)
