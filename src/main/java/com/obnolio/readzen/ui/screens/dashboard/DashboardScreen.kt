/*
 * The home screen, built as one two-column lazy grid. Full-width rows come first: the header with
 * links to the heatmap and strategy screens, the engine controls for each platform, and the last
 * evaluation when there is one. The items built by ReadZenDashboardGridContent follow. Every
 * control calls a DashboardViewModel method, and its shown state comes back only through the
 * collected flows.
 */
package com.obnolio.readzen.ui.screens.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.obnolio.readzen.domain.model.Platform
import com.obnolio.readzen.ui.dashboard.ReadZenDashboardGridContent
import java.util.Locale

/**
 * Home: the engine's controls (test offers, stress test, platform, auto-accept and reservation
 * switches, the last evaluation) above the bento grid of today's figures.
 */
@Composable
fun DashboardScreen(
    onNavigateHeatmap: () -> Unit,
    onNavigateStrategy: () -> Unit,
    viewModel: DashboardViewModel = hiltViewModel()
) {
    // The grid content gets State objects rather than values, so its items read the latest figures
    // when the grid composes them.
    val gridContent = ReadZenDashboardGridContent(
        netProfit = viewModel.netProfit.collectAsState(),
        todayEarnings = viewModel.todayEarnings.collectAsState(),
        ordersToday = viewModel.ordersToday.collectAsState(),
        currentRate = viewModel.currentRate.collectAsState(),
        isRunning = viewModel.isEngineRunning.collectAsState(),
        uberLoginState = viewModel.uberLoginState.collectAsState(),
        lyftLoginState = viewModel.lyftLoginState.collectAsState(),
        viewModel = viewModel
    )
    val platformStatus by viewModel.platformStatus.collectAsState()
    val autoAcceptStatus by viewModel.autoAcceptStatus.collectAsState()
    val isGrabActive by viewModel.isGrabActive.collectAsState()
    val isStressTestRunning by viewModel.isStressTestRunning.collectAsState()
    val lastEvaluation by viewModel.lastEvaluation.collectAsState()

    // With two fixed columns, any item given GridItemSpan(2) takes the whole row, and items
    // without a span fill one half.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.fillMaxSize().padding(horizontal = 10.dp)
    ) {
        // Header row: the weight on the title pushes both navigation buttons to the end.
        item(span = { GridItemSpan(2) }) {
            Row(modifier = Modifier.padding(6.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    "ReadZen",
                    style = MaterialTheme.typography.headlineMedium,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f)
                )
                TextButton(onClick = onNavigateHeatmap) { Text("Heatmap") }
                TextButton(onClick = onNavigateStrategy) { Text("Strategy") }
            }
        }
        item(span = { GridItemSpan(2) }) {
            Card(modifier = Modifier.fillMaxWidth().padding(6.dp)) {
                Column(modifier = Modifier.padding(12.dp)) {
                    // Each platform gets its own rows. The enum name is turned into a label, so
                    // UBER becomes "Uber" and is used in "Uber auto-accept" and "Test Uber order".
                    Platform.entries.forEach { platform ->
                        val name = platform.name.lowercase().replaceFirstChar { it.uppercase() }
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // A platform that is missing from the map, or maps to null, counts as
                            // off. The callback asks the view model to flip the state and ignores
                            // the switch's proposed value.
                            LabeledSwitch(name, platformStatus[platform] == true) {
                                viewModel.togglePlatform(platform)
                            }
                            LabeledSwitch("$name auto-accept", autoAcceptStatus[platform] == true) {
                                viewModel.toggleAutoAccept(platform)
                            }
                        }
                        OutlinedButton(onClick = { viewModel.triggerTestOrder(platform) }) {
                            Text("Test $name order")
                        }
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The button stays disabled while isStressTestRunning is true, so a second
                        // run cannot start until the first one reports it has ended.
                        Button(onClick = { viewModel.runStressTest() }, enabled = !isStressTestRunning) {
                            Text("Stress test (10)")
                        }
                        LabeledSwitch("Reservation grab", isGrabActive) { viewModel.toggleReservationGrab() }
                    }
                }
            }
        }
        // The card is emitted only while an evaluation is held. The Clear button asks the view
        // model to drop it, which removes the card.
        lastEvaluation?.let { evaluation ->
            item(span = { GridItemSpan(2) }) {
                Card(modifier = Modifier.fillMaxWidth().padding(6.dp)) {
                    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                        Text(
                            "Last offer: ${evaluation.order.pickupAddress} → ${evaluation.order.dropoffAddress}",
                            style = MaterialTheme.typography.titleSmall
                        )
                        // Inside a Kotlin string, a $ before % is literal text. A score of 82 with
                        // values of 31.456 and 1.2 prints as "Score 82 · <recommendation> ·
                        // $31.46/hr · $1.20/mi". Locale.US keeps the decimal point whatever
                        // language the app uses.
                        Text(
                            String.format(
                                Locale.US, "Score %d · %s · $%.2f/hr · $%.2f/mi", evaluation.score,
                                evaluation.recommendation, evaluation.dollarPerHour, evaluation.dollarPerMile
                            )
                        )
                        Text(evaluation.reasoning, style = MaterialTheme.typography.bodySmall)
                        TextButton(onClick = { viewModel.clearOrder() }) { Text("Clear") }
                    }
                }
            }
        }
        // This runs the grid content with the grid scope as its receiver, so the bento items are
        // added after all the rows above.
        gridContent(this)
    }
}

/**
 * A label next to a switch. The label also becomes the switch's content description, which lets
 * screen readers tell the several switches in a row apart.
 */
@Composable
private fun LabeledSwitch(label: String, checked: Boolean, onToggle: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(end = 8.dp)) {
        Text(label, style = MaterialTheme.typography.bodyMedium)
        Switch(
            checked = checked,
            onCheckedChange = { onToggle() },
            modifier = Modifier.padding(start = 4.dp).semantics { contentDescription = label }
        )
    }
}
