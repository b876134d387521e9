package com.obnolio.readzen.ui.screens.history

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import java.util.Locale

/**
 * Totals over every stored order with the per-platform breakdown, then one page of orders.
 */
@Composable
fun HistoryScreen(onNavigateBack: () -> Unit, viewModel: HistoryViewModel = hiltViewModel()) {
    val orders by viewModel.allOrders.collectAsState()
    val stats by viewModel.stats.collectAsState()

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onNavigateBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
            }
            Text("History", style = MaterialTheme.typography.headlineMedium)
        }
        Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp)) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(
                    "Total: ${money(stats.totalEarnings)} · ${stats.totalTrips} trips · ${stats.acceptedCount} accepted",
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    "${String.format(Locale.US, "%.1f", stats.totalMiles)} mi · " +
                        "${money(stats.averageDph)}/hr · ${money(stats.averageDpm)}/mi",
                )
                stats.platformBreakdown.forEach { (platform, p) ->
                    Text(
                        "$platform: ${money(p.earnings)} · ${p.trips} trips · ${p.accepted} accepted · " +
                            "${String.format(Locale.US, "%.1f", p.miles)} mi · ${money(p.avgDpm)}/mi",
                    )
                }
            }
        }
        orders.forEach { order ->
            Column {
                Text(
                    "${order.platform} · ${order.status} · ${money(order.fare)}",
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    "${order.pickupAddress} → ${order.dropoffAddress}",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            OutlinedButton(onClick = viewModel::loadPreviousPage) { Text("Previous") }
            OutlinedButton(onClick = viewModel::loadNextPage) { Text("Next") }
        }
    }
}

private fun money(value: Double) = "$${String.format(Locale.US, "%.2f", value)}"
