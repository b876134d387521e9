/*
 * A full-width dashboard card that shows whether the engine is running, with a switch for it, and
 * whether the Uber and Lyft accounts are linked. The card only displays what it is given and
 * reports taps through onToggle; it holds no state of its own.
 */
package com.obnolio.readzen.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.obnolio.readzen.ui.theme.EnergyRed
import com.obnolio.readzen.ui.theme.FreshGreenLight

/**
 * Full-width row of the bento grid: engine state with its switch, and whether Uber and Lyft are
 * linked.
 */
@Composable
fun PlatformStatusRow(
    isRunning: Boolean,
    uberConnected: Boolean,
    lyftConnected: Boolean,
    onToggle: () -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(6.dp),
        shape = RoundedCornerShape(24.dp)
    ) {
        // SpaceBetween pins the status text to the start and the switch to the end, however wide
        // the card is.
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                Text(
                    if (isRunning) "Engine running" else "Engine stopped",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
                PlatformLink("Uber", uberConnected)
                PlatformLink("Lyft", lyftConnected)
            }
            // The switch's checked state comes only from isRunning. It moves only when the caller
            // passes a new value after onToggle has done its work.
            Switch(checked = isRunning, onCheckedChange = PlatformStatusRowToggleLambda(onToggle))
        }
    }
}

@Composable
private fun PlatformLink(name: String, connected: Boolean) {
    // This renders, for example, "Lyft: not connected" in EnergyRed, or "Uber: connected" in
    // FreshGreenLight.
    Text(
        "$name: ${if (connected) "connected" else "not connected"}",
        style = MaterialTheme.typography.bodySmall,
        color = if (connected) FreshGreenLight else EnergyRed
    )
}
