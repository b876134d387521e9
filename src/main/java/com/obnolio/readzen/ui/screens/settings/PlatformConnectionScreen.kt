package com.obnolio.readzen.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.obnolio.readzen.domain.model.Platform
import com.obnolio.readzen.engine.login.PlatformLoginState

@Composable
fun PlatformConnectionScreen(onNavigateBack: () -> Unit, viewModel: SettingsViewModel = hiltViewModel()) {
    val uber by viewModel.uberLoginState.collectAsState()
    val lyft by viewModel.lyftLoginState.collectAsState()

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onNavigateBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
            }
            Text("Platform connection", style = MaterialTheme.typography.headlineMedium)
        }
        PlatformCard(Platform.UBER, uber, viewModel)
        HorizontalDivider()
        PlatformCard(Platform.LYFT, lyft, viewModel)
        HorizontalDivider()
        OutlinedButton(onClick = viewModel::enableGuestMode, modifier = Modifier.padding(20.dp)) {
            Text("Guest mode")
        }
    }
}

@Composable
private fun PlatformCard(platform: Platform, state: PlatformLoginState, viewModel: SettingsViewModel) {
    val context = LocalContext.current
    val name = platform.name.lowercase().replaceFirstChar { it.uppercase() }
    Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(name, style = MaterialTheme.typography.titleMedium)
        Text(if (state.isLoggedIn) "$name: linked (${state.displayName})" else "$name: not linked")
        Button(onClick = { viewModel.linkPlatform(context, platform) }) { Text("Link $name") }
        OutlinedButton(onClick = { viewModel.setupAccessibilityMode(context, platform) }) {
            Text("$name accessibility mode")
        }
        TextButton(onClick = { viewModel.logoutPlatform(platform) }) { Text("Log out $name") }
    }
}
