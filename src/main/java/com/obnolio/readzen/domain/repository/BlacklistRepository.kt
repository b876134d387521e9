/*
 * Declares storage for blacklisted address strings: an observable list of all addresses, plus
 * suspend add, remove and membership check.
 */
package com.obnolio.readzen.domain.repository

import kotlinx.coroutines.flow.Flow

interface BlacklistRepository {
    fun getAllAddresses(): Flow<List<String>>
    suspend fun addAddress(address: String, reason: String = "")
    suspend fun removeAddress(address: String)
    suspend fun isBlacklisted(address: String): Boolean
}
