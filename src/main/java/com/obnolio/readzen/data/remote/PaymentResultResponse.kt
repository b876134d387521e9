/*
 * Every field is nullable and defaults to null, so any key missing from the JSON leaves its field
 * null.
 */
package com.obnolio.readzen.data.remote

import com.google.gson.annotations.SerializedName

data class PaymentResultResponse(
    @SerializedName("success") val success: Boolean? = null,
    @SerializedName("plan") val plan: String? = null,
    @SerializedName("error") val error: String? = null
)
