/*
 * Converts encoded polyline strings to map points, or gives a straight start-to-end line.
 */
package com.obnolio.readzen.utils

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil

object RouteUtils {
    
    fun decodePolyline(encodedPath: String): List<LatLng> {
        return PolyUtil.decode(encodedPath)
    }
    
    fun getFallbackRoute(start: LatLng, end: LatLng): List<LatLng> {
        // Just two points, so the route draws as one straight segment.
        return listOf(start, end)
    }
}
