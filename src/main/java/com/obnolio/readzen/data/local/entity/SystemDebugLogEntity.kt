/*
 * Defines a Room table of tagged debug log messages.
 */
package com.obnolio.readzen.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room assign the key on insert; level defaults to INFO.
 */
@Entity(tableName = "system_debug_logs")
data class SystemDebugLogEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val tag: String,
    val message: String,
    val level: String = "INFO",
    val extraData: String? = null,
    val createdAt: Long = System.currentTimeMillis()
)
