package com.obnolio.readzen.domain.model

/**
 * A point in degrees; Gson stores polygons of these by the property names.
 */
data class LatLng(
    val latitude: Double,
    val longitude: Double
)
