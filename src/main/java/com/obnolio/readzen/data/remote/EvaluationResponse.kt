package com.obnolio.readzen.data.remote

import com.google.gson.annotations.SerializedName

// MARK: - Response Models

data class EvaluationResponse(
    @SerializedName("score") val score: Int,
    @SerializedName("recommendation") val recommendation: String,
    @SerializedName("dollar_per_hour") val dollar_per_hour: Double,
    @SerializedName("dollar_per_mile") val dollar_per_mile: Double,
    @SerializedName("predicted_earnings") val predicted_earnings: Double? = null,
    @SerializedName("reasoning") val reasoning: String? = null
)
