/*
 * Gson fills this class from a JSON earnings summary, matching each snake_case key to its
 * property.
 */
package com.obnolio.readzen.data.remote

import com.google.gson.annotations.SerializedName

data class EarningsResponse(
    @SerializedName("today") val today: Double,
    @SerializedName("this_week") val this_week: Double,
    @SerializedName("this_month") val this_month: Double,
    @SerializedName("average_per_hour") val average_per_hour: Double,
    @SerializedName("average_per_mile") val average_per_mile: Double,
    @SerializedName("total_trips") val total_trips: Int
)
