/*
 * Three boolean switches that Gson reads from the config JSON: whether registration is enabled,
 * and whether an invite or a subscription is required.
 */
package com.obnolio.readzen.data.remote

import com.google.gson.annotations.SerializedName

data class PublicConfigResponse(
    @SerializedName("registration_enabled") val registration_enabled: Boolean,
    @SerializedName("invite_required") val invite_required: Boolean,
    @SerializedName("subscription_required") val subscription_required: Boolean
)
