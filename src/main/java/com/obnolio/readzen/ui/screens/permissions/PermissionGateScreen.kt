package com.obnolio.readzen.ui.screens.permissions

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.obnolio.readzen.engine.permissions.PermissionManager
import com.obnolio.readzen.ui.theme.EnergyRed
import com.obnolio.readzen.ui.theme.FreshGreenLight

/**
 * Shown after the subscription check: the five permissions ReadZen needs, each with a button that
 * opens its system setting. The states are read again whenever the screen resumes, and the gate
 * calls [onAllGranted] once every one is granted.
 */
@Composable
fun PermissionGateScreen(
    permissionManager: PermissionManager,
    onAllGranted: () -> Unit
) {
    val context = LocalContext.current
    val state by permissionManager.permissionState.collectAsState()

    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { permissionManager.refreshPermissions() }
    LaunchedEffect(state.criticalPermissionsGranted) {
        if (state.criticalPermissionsGranted) onAllGranted()
    }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Permissions", style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
        Text("ReadZen needs these to read and answer offers.", style = MaterialTheme.typography.bodyMedium)
        PermissionRow("Accessibility service", state.accessibilityEnabled) {
            permissionManager.openAccessibilitySettings(context)
        }
        PermissionRow("Notification access", state.notificationListenerEnabled) {
            permissionManager.openNotificationListenerSettings(context)
        }
        PermissionRow("Display over other apps", state.overlayEnabled) {
            permissionManager.openOverlaySettings(context)
        }
        PermissionRow("Location", state.locationGranted) {
            permissionManager.requestLocationPermission(context as Activity)
        }
        PermissionRow("Ignore battery optimization", state.batteryOptimizationDisabled) {
            permissionManager.requestBatteryOptimization(context)
        }
        OutlinedButton(onClick = { permissionManager.refreshPermissions() }, modifier = Modifier.fillMaxWidth()) {
            Text("Refresh")
        }
    }
}

@Composable
private fun PermissionRow(label: String, granted: Boolean, onOpen: () -> Unit) {
    ListItem(
        headlineContent = { Text(label) },
        supportingContent = {
            Text(if (granted) "Granted" else "Not granted", color = if (granted) FreshGreenLight else EnergyRed)
        },
        trailingContent = { Button(onClick = onOpen) { Text("Open") } },
    )
}
