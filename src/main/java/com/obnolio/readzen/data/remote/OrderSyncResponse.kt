/*
 * Two integer counts, synced and total, that Gson reads from a JSON reply.
 */
package com.obnolio.readzen.data.remote

import com.google.gson.annotations.SerializedName

data class OrderSyncResponse(
    @SerializedName("synced") val synced: Int,
    @SerializedName("total") val total: Int
)
