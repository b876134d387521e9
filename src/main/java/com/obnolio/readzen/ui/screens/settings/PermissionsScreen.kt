package com.obnolio.readzen.ui.screens.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import com.obnolio.readzen.ui.screens.permissions.PermissionGateScreen

/**
 * The permission gate's list, reached from settings: nothing happens once all are granted.
 */
@Composable
fun PermissionsScreen(onNavigateBack: () -> Unit, viewModel: SettingsViewModel = hiltViewModel()) {
    Column {
        IconButton(onClick = onNavigateBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
        }
        PermissionGateScreen(permissionManager = viewModel.permissionManager, onAllGranted = {})
    }
}
