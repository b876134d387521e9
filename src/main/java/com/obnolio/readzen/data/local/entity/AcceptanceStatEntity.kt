/*
 * Room table acceptance_stats: each row pairs a platform and a date string with offer counts and
 * an earnings total, all starting at zero.
 */
package com.obnolio.readzen.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "acceptance_stats")
data class AcceptanceStatEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val platform: String,
    val date: String,
    val totalOffers: Int = 0,
    val accepted: Int = 0,
    val declined: Int = 0,
    val autoAccepted: Int = 0,
    val autoDeclined: Int = 0,
    val totalEarnings: Double = 0.0
)
