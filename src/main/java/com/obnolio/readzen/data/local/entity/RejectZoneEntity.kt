/*
 * Defines a Room table of named zones, shaped by a center and radius or by polygon points as JSON.
 */
package com.obnolio.readzen.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Geometry and time-window fields default to null; createdAt takes the clock time when the object
 * is built.
 */
@Entity(tableName = "reject_zones")
data class RejectZoneEntity(
    @PrimaryKey
    val id: String,
    val name: String,
    val zoneType: String,
    val centerLat: Double? = null,
    val centerLng: Double? = null,
    val radiusMeters: Double? = null,
    val polygonPointsJson: String? = null,
    val isActive: Boolean = true,
    val activeStartTime: String? = null,
    val activeEndTime: String? = null,
    val createdAt: Long = System.currentTimeMillis()
)
