package com.obnolio.readzen.data.remote

import com.google.gson.annotations.SerializedName

// MARK: - Ride Evaluation Models

// MARK: - Request Models

data class EvaluateRequest(
    @SerializedName("fare") val fare: Double,
    @SerializedName("distance") val distance: Double,
    @SerializedName("estimated_duration") val estimated_duration: Int,
    @SerializedName("pickup_distance") val pickup_distance: Double? = null,
    @SerializedName("hour_of_day") val hour_of_day: Int? = null,
    @SerializedName("day_of_week") val day_of_week: Int? = null,
    @SerializedName("is_surge") val is_surge: Boolean? = null,
    @SerializedName("surge_multiplier") val surge_multiplier: Double? = null,
    @SerializedName("rider_rating") val rider_rating: Double? = null,
    @SerializedName("area_demand_score") val area_demand_score: Double? = null,
    @SerializedName("pickup_address") val pickup_address: String? = null,
    @SerializedName("dropoff_address") val dropoff_address: String? = null,
    @SerializedName("platform") val platform: String? = null
)
