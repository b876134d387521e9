/*
 * Holds the access token and token type string returned by the refresh endpoint.
 */
package com.obnolio.readzen.data.remote

import com.google.gson.annotations.SerializedName

data class RefreshResponse(
    @SerializedName("access_token") val access_token: String,
    @SerializedName("token_type") val token_type: String,
)
