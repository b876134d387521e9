/*
 * Pairs the PaymentMethods flags with PricingInfo, nested under the JSON keys methods and pricing.
 */
package com.obnolio.readzen.data.remote

import com.google.gson.annotations.SerializedName

data class PaymentMethodsResponse(
    @SerializedName("methods") val methods: PaymentMethods,
    @SerializedName("pricing") val pricing: PricingInfo
)
