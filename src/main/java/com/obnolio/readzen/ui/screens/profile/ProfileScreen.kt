package com.obnolio.readzen.ui.screens.profile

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
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.obnolio.readzen.ui.theme.EnergyRed

/**
 * Account profile: email and display name, the password-change form and logout behind a confirm
 * dialog. After logout the auth state returns the app to Auth.
 */
@Composable
fun ProfileScreen(onBackAction: () -> Unit, viewModel: ProfileViewModel = hiltViewModel()) {
    val uiState = viewModel.uiState.collectAsState()
    val currentPwd = remember { mutableStateOf("") }
    val newPwd = remember { mutableStateOf("") }
    val confirmPwd = remember { mutableStateOf("") }
    val showLogoutDialog = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBackAction) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
            Text("Profile", style = MaterialTheme.typography.headlineMedium)
        }
        Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp)) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text("Email: ${viewModel.email}")
                Text("Display name: ${viewModel.displayName}")
            }
        }
        Text("Change password", style = MaterialTheme.typography.titleMedium)
        Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp)) {
            ProfileFormColumnContent(currentPwd, viewModel, newPwd, confirmPwd, uiState)
        }
        OutlinedButton(onClick = ShowLogoutDialogAction(showLogoutDialog), modifier = Modifier.fillMaxWidth()) {
            Text("Log out", color = EnergyRed)
        }
    }

    if (showLogoutDialog.value) {
        AlertDialog(
            onDismissRequest = HideLogoutDialogAction(showLogoutDialog),
            title = { Text("Log out?") },
            text = { Text("You will need to sign in again.") },
            confirmButton = { TextButton(onClick = LogoutConfirmAction(viewModel, showLogoutDialog)) { Text("Confirm") } },
            dismissButton = { TextButton(onClick = HideLogoutDialogAction(showLogoutDialog)) { Text("Cancel") } },
        )
    }
}
