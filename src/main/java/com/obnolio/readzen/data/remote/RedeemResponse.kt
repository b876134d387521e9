/*
 * Every field is nullable with a null default, so any of success, plan, expires_at or error may be
 * absent and needs a check before use.
 */
package com.obnolio.readzen.data.remote

import com.google.gson.annotations.SerializedName

data class RedeemResponse(
    @SerializedName("success") val success: Boolean? = null,
    @SerializedName("plan") val plan: String? = null,
    @SerializedName("expires_at") val expires_at: String? = null,
    @SerializedName("error") val error: String? = null,
)
