package com.obnolio.readzen.ui.screens.map

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.android.gms.maps.model.LatLng
import com.obnolio.readzen.ui.screens.dashboard.DashboardViewModel
import com.obnolio.readzen.ui.theme.EnergyOrange
import com.obnolio.readzen.ui.theme.EnergyRed
import com.obnolio.readzen.ui.theme.FreshGreenLight
import com.obnolio.readzen.ui.theme.TechBlue
import com.obnolio.readzen.utils.RouteUtils
import java.util.Locale

/**
 * The driver's surroundings drawn on a plain canvas: reject zones, the current offer's route
 * (decoded polyline, else a straight line from pickup to dropoff) and the driver's position.
 */
@Composable
fun DriverMapScreen(viewModel: DashboardViewModel = hiltViewModel()) {
    val location by viewModel.currentLocation.collectAsState()
    val evaluation by viewModel.lastEvaluation.collectAsState()
    val zones by viewModel.rejectZones.collectAsState()
    val order = evaluation?.order
    val route = remember(order) {
        when {
            order == null -> emptyList()
            order.encodedPolyline != null -> RouteUtils.decodePolyline(order.encodedPolyline)
            else -> RouteUtils.getFallbackRoute(
                LatLng(order.pickupLat, order.pickupLng),
                LatLng(order.dropoffLat, order.dropoffLng)
            )
        }
    }

    // Every point that must fit on the canvas; a circle zone adds its north and south edges.
    val points = buildList {
        location?.let { add(it.latitude to it.longitude) }
        route.forEach { add(it.latitude to it.longitude) }
        zones.forEach { zone ->
            zone.polygon?.forEach { add(it.latitude to it.longitude) }
            val center = zone.center
            if (center != null) {
                val radiusDeg = (zone.radiusMeters ?: 0.0) / GeoProjection.METERS_PER_DEGREE
                add(center.latitude + radiusDeg to center.longitude)
                add(center.latitude - radiusDeg to center.longitude)
            }
        }
    }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text("Driver Map", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(vertical = 12.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(MaterialTheme.colorScheme.surface)
        ) {
            if (points.isEmpty()) return@Canvas
            val projection = GeoProjection(points, size)
            zones.forEach { zone ->
                val color = if (zone.isActive) EnergyRed else Color.Gray
                val center = zone.center
                val polygon = zone.polygon
                if (center != null && zone.radiusMeters != null) {
                    val c = projection.toOffset(center.latitude, center.longitude)
                    val r = projection.metersToPx(zone.radiusMeters)
                    drawCircle(color.copy(alpha = 0.2f), r, c)
                    drawCircle(color, r, c, style = Stroke(width = 3f))
                } else if (!polygon.isNullOrEmpty()) {
                    val path = pathOf(polygon.map { projection.toOffset(it.latitude, it.longitude) })
                    path.close()
                    drawPath(path, color.copy(alpha = 0.2f))
                    drawPath(path, color, style = Stroke(width = 3f))
                }
            }
            if (route.isNotEmpty()) {
                val path = pathOf(route.map { projection.toOffset(it.latitude, it.longitude) })
                drawPath(path, TechBlue, style = Stroke(width = 8f))
                drawCircle(FreshGreenLight, 12f, projection.toOffset(route.first().latitude, route.first().longitude))
                drawCircle(EnergyRed, 12f, projection.toOffset(route.last().latitude, route.last().longitude))
            }
            location?.let {
                val o = projection.toOffset(it.latitude, it.longitude)
                drawCircle(Color.White, 18f, o)
                drawCircle(EnergyOrange, 13f, o)
            }
        }
        Text(
            location?.let { String.format(Locale.US, "Driver: %.5f, %.5f", it.latitude, it.longitude) }
                ?: "Driver location unknown",
            style = MaterialTheme.typography.bodyMedium
        )
        Text(
            order?.let { "Offer route: ${it.pickupAddress} → ${it.dropoffAddress} (${route.size} points)" }
                ?: "No current offer",
            style = MaterialTheme.typography.bodyMedium
        )
        Text("Reject zones: ${zones.size}", style = MaterialTheme.typography.bodyMedium)
    }
}

private fun pathOf(offsets: List<Offset>) = Path().apply {
    offsets.forEachIndexed { i, o -> if (i == 0) moveTo(o.x, o.y) else lineTo(o.x, o.y) }
}
