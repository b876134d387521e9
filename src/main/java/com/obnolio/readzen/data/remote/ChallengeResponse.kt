/*
 * Gson-mapped challenge payload holding a string challenge and an integer difficulty.
 */
package com.obnolio.readzen.data.remote

import com.google.gson.annotations.SerializedName

data class ChallengeResponse(
    @SerializedName("challenge") val challenge: String,
    @SerializedName("difficulty") val difficulty: Int
)
