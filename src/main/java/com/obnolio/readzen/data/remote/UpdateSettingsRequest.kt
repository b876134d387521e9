/*
 * Describes the JSON body for changing a user's settings, with Gson mapping each Kotlin property
 * to the snake_case key named in its SerializedName annotation.
 */
package com.obnolio.readzen.data.remote

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a caller can build a request with only the fields it wants
 * to change; by default Gson omits null fields when serializing, so those keys are left out of the
 * body.
 */
data class UpdateSettingsRequest(
    @SerializedName("min_fare") val min_fare: Double? = null,
    @SerializedName("min_rider_rating") val min_rider_rating: Double? = null,
    @SerializedName("max_distance") val max_distance: Double? = null,
    @SerializedName("auto_refresh_interval") val auto_refresh_interval: Int? = null,
    @SerializedName("auto_accept_enabled") val auto_accept_enabled: Boolean? = null,
    @SerializedName("acceptance_rate_protection") val acceptance_rate_protection: Boolean? = null,
    @SerializedName("safe_threshold") val safe_threshold: Int? = null,
    @SerializedName("warning_threshold") val warning_threshold: Int? = null,
    @SerializedName("danger_threshold") val danger_threshold: Int? = null,
    @SerializedName("rejected_zones") val rejected_zones: List<String>? = null,
    @SerializedName("rejected_addresses") val rejected_addresses: List<String>? = null
)
