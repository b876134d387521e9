package com.obnolio.readzen.data.remote

import com.google.gson.annotations.SerializedName

// MARK: - Google Play purchase verification

data class GoogleVerifyRequest(
    @SerializedName("purchase_token") val purchase_token: String,
    @SerializedName("product_id") val product_id: String,
    @SerializedName("package_name") val package_name: String? = null
)
