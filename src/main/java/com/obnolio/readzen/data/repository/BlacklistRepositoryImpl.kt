package com.obnolio.readzen.data.repository

import com.obnolio.readzen.data.local.dao.BlacklistDao
import com.obnolio.readzen.data.local.entity.BlacklistAddressEntity
import com.obnolio.readzen.domain.repository.BlacklistRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

/**
 * One shared instance passes the given address strings to the DAO unchanged, with no trimming or
 * case folding.
 */
@Singleton
class BlacklistRepositoryImpl @Inject constructor(
    private val blacklistDao: BlacklistDao
) : BlacklistRepository {

    override fun getAllAddresses(): Flow<List<String>> = blacklistDao.getAllAddresses()

    override suspend fun addAddress(address: String, reason: String) {
        blacklistDao.insert(
            BlacklistAddressEntity(address = address, reason = reason)
        )
    }

    override suspend fun removeAddress(address: String) {
        blacklistDao.delete(address)
    }

    /**
     * True when the address is part of any stored address (a substring match in the DAO), so a
     * shorter form such as the street alone also matches.
     */
    override suspend fun isBlacklisted(address: String): Boolean =
        blacklistDao.isBlacklisted(address)
}
