/*
 * Gson-mapped login response whose fields are all nullable with null defaults, so JSON keys that
 * are absent stay null. saveLoginResult keeps only the token, email, display name and subscription
 * flag.
 */
package com.obnolio.readzen.data.remote

import com.google.gson.annotations.SerializedName

data class AuthResponse(
    @SerializedName("access_token") val access_token: String? = null,
    @SerializedName("token_type") val token_type: String? = null,
    @SerializedName("user_id") val user_id: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("role") val role: String? = null,
    @SerializedName("display_name") val display_name: String? = null,
    @SerializedName("has_subscription") val has_subscription: Boolean? = null,
    @SerializedName("subscription") val subscription: SubscriptionInfo? = null,
    @SerializedName("is_approved") val is_approved: Boolean? = null,
    @SerializedName("error") val error: String? = null
)
