package com.obnolio.readzen.data

import com.google.android.gms.maps.model.LatLng
import com.obnolio.readzen.utils.RouteUtils
import org.junit.Assert.assertEquals
import org.junit.Test

/** The route drawn on the driver map. */
class RouteUtilsTest {
    @Test
    fun decodesPolylineElseStraightFallback() {
        val route = RouteUtils.decodePolyline("_p~iF~ps|U_ulLnnqC_mqNvxq`@")
        assertEquals(listOf(3850000L, 4070000L, 4325200L), route.map { Math.round(it.latitude * 1e5) })
        assertEquals(listOf(-12020000L, -12095000L, -12645300L), route.map { Math.round(it.longitude * 1e5) })
        val start = LatLng(1.0, 2.0)
        val end = LatLng(3.0, 4.0)
        assertEquals(listOf(start, end), RouteUtils.getFallbackRoute(start, end))
    }
}
