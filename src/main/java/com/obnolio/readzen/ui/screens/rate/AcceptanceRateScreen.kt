package com.obnolio.readzen.ui.screens.rate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.obnolio.readzen.domain.model.RateStatus
import com.obnolio.readzen.ui.theme.ReadZenGreen
import com.obnolio.readzen.ui.theme.ReadZenRed
import com.obnolio.readzen.ui.theme.ReadZenYellow
import java.util.Locale

/**
 * Current acceptance rate and the protection settings that AcceptanceRateManager applies.
 */
@Composable
fun AcceptanceRateScreen(viewModel: AcceptanceRateViewModel = hiltViewModel()) {
    val rate by viewModel.currentRate.collectAsState()
    val settings by viewModel.settings.collectAsState()
    val acceptsNeeded by viewModel.acceptsNeeded.collectAsState()

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("Acceptance rate", style = MaterialTheme.typography.headlineMedium)
        Text(
            formatPercent(rate.currentRate),
            style = MaterialTheme.typography.headlineLarge,
            color = when (rate.status) {
                RateStatus.SAFE -> ReadZenGreen
                RateStatus.WARNING -> ReadZenYellow
                RateStatus.DANGER -> ReadZenRed
            },
        )
        Text("Status: ${rate.status} · ${rate.accepted} of ${rate.total} accepted")
        Text("Accepts needed for safe: $acceptsNeeded")

        SettingSwitch("Rate protection", settings.isProtectionEnabled, viewModel::toggleProtection)
        SettingSwitch("Auto-accept on danger", settings.autoAcceptOnDanger, viewModel::toggleAutoAcceptOnDanger)

        ThresholdSlider("Safe threshold", settings.safeThreshold, viewModel::setSafeThreshold)
        ThresholdSlider("Warning threshold", settings.warningThreshold, viewModel::setWarningThreshold)
        ThresholdSlider("Danger threshold", settings.dangerThreshold, viewModel::setDangerThreshold)
    }
}

@Composable
private fun SettingSwitch(label: String, checked: Boolean, onToggle: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
        Switch(checked = checked, onCheckedChange = { onToggle() })
    }
}

@Composable
private fun ThresholdSlider(label: String, value: Float, onChange: (Float) -> Unit) {
    Text("$label: ${formatPercent(value)}", style = MaterialTheme.typography.titleMedium)
    Slider(value = value, onValueChange = onChange, valueRange = 0f..1f)
}

private fun formatPercent(rate: Float) = String.format(Locale.US, "%.1f%%", rate * 100)
