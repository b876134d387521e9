/*
 * Manages the two ways to turn offers away: reject zones and blacklisted addresses. Each list
 * comes from GeoFenceViewModel as a flow. Its rows toggle or delete through the view model, and
 * the new list comes back through the same flow. Adding opens a dialog controlled by a local flag.
 * The dialog passes the user's input to the view model and clears the flag, which removes the
 * dialog from composition.
 */
package com.obnolio.readzen.ui.screens.geofence

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * Reject zones (add a circle, toggle, delete) and the address blacklist (add, remove).
 */
@Composable
fun GeoFenceScreen(viewModel: GeoFenceViewModel = hiltViewModel()) {
    val zones by viewModel.zones.collectAsState()
    val blacklist by viewModel.blacklist.collectAsState()
    // These flags live only in this composable, so a dialog that is open is closed again when the
    // activity is recreated.
    var showZoneDialog by remember { mutableStateOf(false) }
    var showAddressDialog by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("Reject zones", style = MaterialTheme.typography.headlineMedium)
        // Each zone row takes its data straight from the zone object. Toggling and deleting go
        // through the view model by zone object and by id.
        zones.forEach { zone ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(zone.name, style = MaterialTheme.typography.titleMedium)
                    // A zone with no center shows an empty middle part, and one with no radius
                    // shows "0 m". toInt truncates, so a radius of 150.9 shows as "150 m".
                    Text(
                        "${zone.type} · ${zone.center?.let { "${it.latitude}, ${it.longitude}" } ?: ""} · " +
                            "${zone.radiusMeters?.toInt() ?: 0} m",
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // The switch shows zone.isActive and only moves when the view model sends back a
                // changed zone list.
                Switch(checked = zone.isActive, onCheckedChange = ZoneToggleAction { viewModel.toggleZone(zone) })
                IconButton(onClick = { viewModel.deleteZone(zone.id) }) {
                    Icon(Icons.Default.Delete, contentDescription = "Delete ${zone.name}")
                }
            }
        }
        OutlinedButton(onClick = { showZoneDialog = true }) { Text("Add circle zone") }

        Text("Address blacklist", style = MaterialTheme.typography.headlineMedium)
        blacklist.forEach { address ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(address, modifier = Modifier.weight(1f))
                // Each row builds its own remove action for its address, so a tap removes exactly
                // the address shown in that row.
                IconButton(onClick = RemoveFromBlacklistAction(viewModel, address)) {
                    Icon(Icons.Default.Delete, contentDescription = "Remove $address")
                }
            }
        }
        OutlinedButton(onClick = { showAddressDialog = true }) { Text("Add address") }
    }

    // The dialogs sit outside the scrolling column and appear over the screen. A successful add
    // clears its flag in the same callback that calls the view model.
    if (showZoneDialog) {
        AddZoneDialog(
            onAdd = { name, lat, lng, radius ->
                viewModel.addCircleZone(name, lat, lng, radius)
                showZoneDialog = false
            },
            onDismiss = { showZoneDialog = false },
        )
    }
    if (showAddressDialog) {
        AddAddressDialog(
            onAdd = { address ->
                viewModel.addToBlacklist(address)
                showAddressDialog = false
            },
            onDismiss = { showAddressDialog = false },
        )
    }
}

/**
 * The four fields hold raw text. Only AddZoneConfirmAction, which gets the four holders and onAdd,
 * turns them into the name and the three numbers that onAdd expects. The holders are created
 * afresh each time the dialog enters composition, so it always opens empty.
 */
@Composable
private fun AddZoneDialog(onAdd: (String, Double, Double, Double) -> Unit, onDismiss: () -> Unit) {
    val nameState = remember { mutableStateOf("") }
    val latState = remember { mutableStateOf("") }
    val lngState = remember { mutableStateOf("") }
    val radiusState = remember { mutableStateOf("") }
    // Tapping outside the dialog, pressing back or pressing Cancel all call onDismiss, which only
    // closes the dialog and adds no zone.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Circle zone") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(nameState.value, AddZoneNameChangeAction(nameState), label = { Text("Name") })
                OutlinedTextField(latState.value, AddZoneLatChangeAction(latState), label = { Text("Latitude") })
                OutlinedTextField(lngState.value, AddZoneLngChangeAction(lngState), label = { Text("Longitude") })
                OutlinedTextField(
                    radiusState.value,
                    AddZoneRadiusChangeAction(radiusState),
                    label = { Text("Radius (m)") },
                )
            }
        },
        confirmButton = {
            TextButton(onClick = AddZoneConfirmAction(nameState, latState, lngState, radiusState, onAdd)) {
                Text("Add")
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

@Composable
private fun AddAddressDialog(onAdd: (String) -> Unit, onDismiss: () -> Unit) {
    // The address is remembered only while this dialog is shown, so each time it opens the field
    // starts empty.
    val addressState = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Blacklist address") },
        text = {
            OutlinedTextField(
                addressState.value,
                AddAddressChangeAction(addressState),
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Address") },
            )
        },
        confirmButton = { TextButton(onClick = AddAddressConfirmAction(addressState, onAdd)) { Text("Add") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}
