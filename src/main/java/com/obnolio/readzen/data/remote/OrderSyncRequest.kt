/*
 * Wraps a list of RawOrderData under the JSON key "orders" for Gson serialization.
 */
package com.obnolio.readzen.data.remote

import com.obnolio.readzen.domain.model.rules.RawOrderData
import com.google.gson.annotations.SerializedName

data class OrderSyncRequest(
    @SerializedName("orders") val orders: List<RawOrderData>
)
