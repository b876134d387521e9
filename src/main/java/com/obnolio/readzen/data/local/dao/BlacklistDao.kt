/*
 * Stores blacklisted addresses; delete removes exact matches only, and the address list is
 * observed as a Flow.
 */
package com.obnolio.readzen.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obnolio.readzen.data.local.entity.BlacklistAddressEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface BlacklistDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(entity: BlacklistAddressEntity)

    @Query("DELETE FROM blacklisted_addresses WHERE address = :address")
    suspend fun delete(address: String)

    @Query("SELECT address FROM blacklisted_addresses")
    fun getAllAddresses(): Flow<List<String>>

    /**
     * Substring match: true when any stored address contains the given text, e.g. stored "12 Main
     * St" matches "Main" but not "12 Main St Apt 4".
     */
    @Query("SELECT EXISTS(SELECT 1 FROM blacklisted_addresses WHERE address LIKE '%' || :address || '%')")
    suspend fun isBlacklisted(address: String): Boolean
}
