/*
 * Describes a named zone by an optional centre and radius or polygon.
 */
package com.obnolio.readzen.domain.model

/**
 * A fresh random id makes otherwise identical zones unequal.
 */
data class RejectZone(
    val id: String = java.util.UUID.randomUUID().toString(),
    val name: String,
    val type: ZoneType,
    val center: LatLng? = null,
    val radiusMeters: Double? = null,
    val polygon: List<LatLng>? = null,
    val isActive: Boolean = true,
    val activeStartTime: String? = null,
    val activeEndTime: String? = null
)
