package com.obnolio.readzen.ui.screens.evaluation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.obnolio.readzen.domain.model.OrderEvaluation
import java.util.Locale

/**
 * Recent evaluations from the engine, newest first, under their average $/hr and $/mi.
 */
@Composable
fun EvaluationScreen(viewModel: EvaluationViewModel = hiltViewModel()) {
    val evaluations by viewModel.recentEvaluations.collectAsState()
    val averageDph by viewModel.averageDph.collectAsState()
    val averageDpm by viewModel.averageDpm.collectAsState()

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("Evaluations", style = MaterialTheme.typography.headlineMedium)
        Text(
            "Average: $${String.format(Locale.US, "%.2f", averageDph)}/hr · " +
                "$${String.format(Locale.US, "%.2f", averageDpm)}/mi",
            style = MaterialTheme.typography.titleMedium,
        )
        if (evaluations.isEmpty()) {
            Text("No evaluations yet", color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        evaluations.forEach { EvaluationCard(it) }
    }
}

@Composable
private fun EvaluationCard(evaluation: OrderEvaluation) {
    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp)) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                "${evaluation.order.platform} · $${String.format(Locale.US, "%.2f", evaluation.order.fare)} · " +
                    "score ${evaluation.score}",
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                "${evaluation.recommendation} · $${String.format(Locale.US, "%.2f", evaluation.dollarPerHour)}/hr · " +
                    "$${String.format(Locale.US, "%.2f", evaluation.dollarPerMile)}/mi",
            )
            Text(
                evaluation.reasoning,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
