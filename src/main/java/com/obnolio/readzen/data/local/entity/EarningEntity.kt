/*
 * Room table earnings, where each row records an order's fare breakdown, net earnings, mileage and
 * completion time.
 */
package com.obnolio.readzen.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Properties are stored under other column names (grossFare as baseFare, tips as tip, bonuses as
 * surgeBonus, mileage as distanceMiles), so raw SQL must use the column names.
 */
@Entity(tableName = "earnings")
data class EarningEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val orderId: String,
    val platform: String,
    @ColumnInfo(name = "baseFare")
    val grossFare: Double,
    @ColumnInfo(name = "tip")
    val tips: Double = 0.0,
    @ColumnInfo(name = "surgeBonus")
    val bonuses: Double = 0.0,
    val tolls: Double = 0.0,
    val platformFee: Double = 0.0,
    val netEarnings: Double,
    @ColumnInfo(name = "distanceMiles")
    val mileage: Double = 0.0,
    val fuelCostEstimate: Double = 0.0,
    val date: String,
    val hourOfDay: Int = 0,
    val completedAt: Long = System.currentTimeMillis()
)
