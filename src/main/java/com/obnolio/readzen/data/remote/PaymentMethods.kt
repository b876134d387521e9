/*
 * Holds four boolean flags that Gson reads, one for each payment option key in the JSON; the
 * Kotlin property names repeat those keys exactly.
 */
package com.obnolio.readzen.data.remote

import com.google.gson.annotations.SerializedName

data class PaymentMethods(
    @SerializedName("stripe") val stripe: Boolean,
    @SerializedName("paypal") val paypal: Boolean,
    @SerializedName("google_play") val google_play: Boolean,
    @SerializedName("promo_code") val promo_code: Boolean
)
