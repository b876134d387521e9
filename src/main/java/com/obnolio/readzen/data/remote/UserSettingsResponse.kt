/*
 * Holds the settings read back from JSON, with the same eleven keys and types as
 * UpdateSettingsRequest.
 */
package com.obnolio.readzen.data.remote

import com.google.gson.annotations.SerializedName

/**
 * No property has a default and all are nullable, because Gson fills fields reflectively and
 * leaves any key missing from the JSON as null, so callers must handle a missing value for each
 * setting.
 */
data class UserSettingsResponse(
    @SerializedName("min_fare") val min_fare: Double?,
    @SerializedName("min_rider_rating") val min_rider_rating: Double?,
    @SerializedName("max_distance") val max_distance: Double?,
    @SerializedName("auto_refresh_interval") val auto_refresh_interval: Int?,
    @SerializedName("auto_accept_enabled") val auto_accept_enabled: Boolean?,
    @SerializedName("acceptance_rate_protection") val acceptance_rate_protection: Boolean?,
    @SerializedName("safe_threshold") val safe_threshold: Int?,
    @SerializedName("warning_threshold") val warning_threshold: Int?,
    @SerializedName("danger_threshold") val danger_threshold: Int?,
    @SerializedName("rejected_zones") val rejected_zones: List<String>?,
    @SerializedName("rejected_addresses") val rejected_addresses: List<String>?
)
