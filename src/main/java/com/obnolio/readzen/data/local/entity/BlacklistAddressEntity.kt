/*
 * Room table blacklisted_addresses: each row stores an address, a reason that defaults to empty,
 * and a creation time in epoch milliseconds.
 */
package com.obnolio.readzen.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "blacklisted_addresses")
data class BlacklistAddressEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val address: String,
    val reason: String = "",
    val createdAt: Long = System.currentTimeMillis()
)
