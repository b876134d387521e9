/*
 * Gson target for a server error body, exposing its error and message fields.
 */
package com.obnolio.readzen.ui.screens.auth

import com.google.gson.annotations.SerializedName

data class ApiErrorResponse(
    @SerializedName("error") val error: String?,
    @SerializedName("message") val message: String?,
)
