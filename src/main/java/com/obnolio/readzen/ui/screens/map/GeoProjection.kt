package com.obnolio.readzen.ui.screens.map

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min

/**
 * Fits lat/lng points into a canvas of [size]: an equirectangular projection with longitude
 * shrunk by cos(latitude), a margin around the points and north up.
 */
internal class GeoProjection(points: List<Pair<Double, Double>>, private val size: Size) {
    private val minLat = points.minOf { it.first }
    private val maxLat = points.maxOf { it.first }
    private val minLng = points.minOf { it.second }
    private val maxLng = points.maxOf { it.second }
    private val lngFactor = cos(Math.toRadians((minLat + maxLat) / 2))

    // A single point still gets about one kilometre of view around it.
    private val spanLat = max(maxLat - minLat, 0.01)
    private val spanX = max((maxLng - minLng) * lngFactor, 0.01)
    private val scale = min(size.width / spanX, size.height / spanLat).toFloat() * 0.8f

    fun toOffset(lat: Double, lng: Double): Offset = Offset(
        x = size.width / 2 + (((lng - (minLng + maxLng) / 2) * lngFactor) * scale).toFloat(),
        y = size.height / 2 - ((lat - (minLat + maxLat) / 2) * scale).toFloat()
    )

    fun metersToPx(meters: Double): Float = (meters / METERS_PER_DEGREE * scale).toFloat()

    companion object {
        const val METERS_PER_DEGREE = 111_320.0
    }
}
