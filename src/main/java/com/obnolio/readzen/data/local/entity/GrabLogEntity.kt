/*
 * Room table grab_logs, where each row records an action with an optional reservation id and
 * filter reason.
 */
package com.obnolio.readzen.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The action is stored in column result and createdAt in column timestamp, so queries must use
 * those column names.
 */
@Entity(tableName = "grab_logs")
data class GrabLogEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val reservationId: String? = null,
    @ColumnInfo(name = "result")
    val action: String,
    val filterReason: String? = null,
    val amount: Double = 0.0,
    val rating: Float = 0f,
    val responseTimeMs: Long = 0,
    @ColumnInfo(name = "timestamp")
    val createdAt: Long = System.currentTimeMillis()
)
