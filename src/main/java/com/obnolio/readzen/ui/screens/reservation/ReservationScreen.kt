package com.obnolio.readzen.ui.screens.reservation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * Reservation grab engine: whether it is grabbing, its on/off setting and its stats.
 */
@Composable
fun ReservationScreen(viewModel: ReservationViewModel = hiltViewModel()) {
    val isActive by viewModel.isActive.collectAsState()
    val settings by viewModel.settings.collectAsState()
    val stats by viewModel.stats.collectAsState()

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("Reservations", style = MaterialTheme.typography.headlineMedium)
        Text(if (isActive) "Grab engine: active" else "Grab engine: idle")
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text("Reservation grab", modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
            Switch(checked = settings.isEnabled, onCheckedChange = { viewModel.toggleGrab() })
        }
        Text("Grabbed: ${stats.totalGrabbed}")
        Text("Filtered: ${stats.totalFiltered}")
        Text("Errors: ${stats.totalErrors}")
        Text("Average response: ${stats.avgResponseTimeMs} ms")
    }
}
