/*
 * Registration body sent as JSON, where the Kotlin property passphrase is written under the key
 * password. The display name, invite code, challenge and nonce are optional and default to null.
 */
package com.obnolio.readzen.data.remote

import com.google.gson.annotations.SerializedName

data class RegisterRequest(
    @SerializedName("email") val email: String,
    @SerializedName("password") val passphrase: String,
    @SerializedName("display_name") val display_name: String? = null,
    @SerializedName("invite_code") val inviteCode: String? = null,
    @SerializedName("challenge") val challenge: String? = null,
    @SerializedName("nonce") val nonce: String? = null,
)
