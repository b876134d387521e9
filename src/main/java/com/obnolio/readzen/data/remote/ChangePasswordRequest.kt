package com.obnolio.readzen.data.remote

import com.google.gson.annotations.SerializedName

// MARK: - Auth Models

data class ChangePasswordRequest(
    @SerializedName("current_password") val current_password: String,
    @SerializedName("new_password") val new_password: String
)
