package com.obnolio.readzen.ui.screens.strategy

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
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * The reservation grab strategy: the filters in GrabSettings and the auto-accept switch.
 */
@Composable
fun StrategyScreen(
    onNavigateBack: () -> Unit = NoOpNavigateBack,
    onNavigateReservation: () -> Unit = NoOpNavigateReservation,
    viewModel: StrategyViewModel = hiltViewModel(),
) {
    val settings = viewModel.settings.collectAsState()

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onNavigateBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
            }
            Text("Strategy", style = MaterialTheme.typography.headlineMedium)
        }
        Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp)) {
            Column {
                with(AutoAcceptColumnContent(settings, viewModel)) { Content() }
            }
        }
        val s = settings.value
        Text("Reservation grab: ${if (s.isEnabled) "on" else "off"}")
        Text("Minimum amount: $${s.minAmount}")
        Text("Minimum rider rating: ${s.minRating}")
        Text("Maximum pickup distance: ${s.maxPickupDistanceMiles} mi")
        Text("Minimum hourly rate: $${s.minHourlyRate}/hr")
        Text("Refresh every ${s.refreshIntervalMs / 1000} s")
        TextButton(onClick = onNavigateReservation) { Text("Reservations") }
    }
}
