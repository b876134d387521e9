/*
 * Draws stored orders as a demand heat picture. Each order's pickup becomes a DemandPoint whose
 * intensity is its score divided by 100. GeoProjection fits all the points into the canvas, and
 * each point is painted as a soft radial glob whose color runs from blue through orange to red as
 * the intensity rises. A count of the points sits below the canvas.
 */
package com.obnolio.readzen.ui.heatmap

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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.obnolio.readzen.domain.model.DemandPoint
import com.obnolio.readzen.domain.model.PredictiveHeatmap
import com.obnolio.readzen.ui.screens.history.HistoryViewModel
import com.obnolio.readzen.ui.screens.map.GeoProjection
import com.obnolio.readzen.ui.theme.EnergyRed
import com.obnolio.readzen.ui.theme.SoftOrange
import com.obnolio.readzen.ui.theme.TechBlueLight

/**
 * Demand heat picture of the stored orders: one point per pickup, hotter for a higher evaluation
 * score (0-100).
 */
@Composable
fun HeatmapScreen(viewModel: HistoryViewModel = hiltViewModel()) {
    val orders by viewModel.allOrders.collectAsState()
    // The points are rebuilt only when the collected order list changes. A score of 75, for
    // example, gives an intensity of 0.75.
    val heatmap = remember(orders) {
        PredictiveHeatmap(
            points = orders.map { DemandPoint(it.pickupLat, it.pickupLng, intensity = it.evaluationScore / 100f) }
        )
    }

    // weight(1f) on the canvas lets it take all the height left over after the title and the count
    // text.
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text("Demand Heatmap", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(vertical = 12.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(MaterialTheme.colorScheme.surface)
        ) {
            // With no orders nothing is drawn, and GeoProjection is never built from an empty
            // list.
            if (heatmap.points.isEmpty()) return@Canvas
            // The projection is built from every point together with the current canvas size, so
            // it is rebuilt whenever the canvas is resized.
            val projection = GeoProjection(heatmap.points.map { it.lat to it.lng }, size)
            // On a 600×900 px canvas the radius is 100 px, so the globs scale with the shorter
            // side.
            val radius = size.minDimension / 6
            heatmap.points.forEach { point ->
                val center = projection.toOffset(point.lat, point.lng)
                // Each gradient starts at 70% opacity and fades to transparent at the radius, so
                // points that overlap stack into brighter patches. heatColor splits the range at
                // 0.5. An intensity of 0.25 is halfway from blue to orange, and 0.75 is halfway
                // from orange to red.
                drawCircle(
                    brush = Brush.radialGradient(
                        listOf(heatColor(point.intensity).copy(alpha = 0.7f), Color.Transparent),
                        center = center,
                        radius = radius
                    ),
                    radius = radius,
                    center = center
                )
            }
        }
        Text("Demand points: ${heatmap.points.size}", style = MaterialTheme.typography.bodyMedium)
    }
}

/** Cool blue at 0, orange at 0.5, red at 1. */
private fun heatColor(intensity: Float): Color =
    if (intensity < 0.5f) lerp(TechBlueLight, SoftOrange, intensity * 2)
    else lerp(SoftOrange, EnergyRed, (intensity - 0.5f) * 2)
