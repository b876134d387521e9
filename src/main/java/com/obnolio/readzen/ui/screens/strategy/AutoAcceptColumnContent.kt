/*
 * Draws one settings row with a bold title and a description on the left and a switch on the right
 * for the auto-accept option. The switch position comes from the `GrabSettings` held in
 * `settings`, and each toggle is handed to an `AutoAcceptToggle` built from the view model.
 * `Content` is an extension on `ColumnScope`, so it can only be called inside a `Column`.
 */
package com.obnolio.readzen.ui.screens.strategy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.obnolio.readzen.R
import com.obnolio.readzen.domain.model.GrabSettings
import com.obnolio.readzen.ui.theme.EnergyOrange

internal class AutoAcceptColumnContent(
    private val settings: State<GrabSettings>,
    private val viewModel: StrategyViewModel
) {
    @Composable
    fun ColumnScope.Content() {
        // Reading `settings.value` during composition makes this row recompose whenever that State
        // changes.
        val autoAccept = settings.value.autoAccept
        Row(
            modifier = Modifier.padding(20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // `weight(1f)` gives the text all width the switch does not take, which keeps the
            // switch at the row's end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.home_auto_accept),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = stringResource(R.string.strategy_auto_accept_desc),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // The switch does not flip itself: it shows a new position only after `settings` holds
            // a new `autoAccept` value.
            Switch(
                checked = autoAccept,
                onCheckedChange = AutoAcceptToggle(viewModel),
                colors = SwitchDefaults.colors(
                    checkedThumbColor = EnergyOrange,
                    checkedTrackColor = EnergyOrange.copy(alpha = 0.5f)
                )
            )
        }
    }
}
