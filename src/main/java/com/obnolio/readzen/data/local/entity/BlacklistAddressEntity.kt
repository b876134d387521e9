package com.obnolio.readzen.data.local.entity

/**
 * reason may stay empty; createdAt is epoch milliseconds taken when the object is built.
 */
data class BlacklistAddressEntity(
    val id: Long = 0,
    val address: String,
    val reason: String = "",
    val createdAt: Long = System.currentTimeMillis()
)
