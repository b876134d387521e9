package com.obnolio.readzen.data.remote

import com.google.gson.annotations.SerializedName

data class RedeemRequest(
    @SerializedName("code") val code: String,
)
