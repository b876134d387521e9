package com.obnolio.readzen.ui.screens.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.obnolio.readzen.R
import com.obnolio.readzen.domain.model.VehicleProfile
import com.obnolio.readzen.engine.preferences.AppLanguage
import com.obnolio.readzen.engine.preferences.ThemeMode

@Composable
fun SettingsScreen(
    onNavigateProfile: () -> Unit = NoOpNavigateProfile,
    onNavigateEvaluation: () -> Unit = NoOpNavigateEvaluation,
    onNavigateAcceptanceRate: () -> Unit = NoOpNavigateAcceptanceRate,
    onNavigateGeoFence: () -> Unit = NoOpNavigateGeoFence,
    onNavigateReservation: () -> Unit = NoOpNavigateReservation,
    onNavigateHistory: () -> Unit = NoOpNavigateHistory,
    onNavigateStrategy: () -> Unit = NoOpNavigateStrategy,
    onNavigatePermissions: () -> Unit = NoOpNavigatePermissions,
    onNavigatePlatformConnection: () -> Unit = NoOpNavigatePlatformConnection,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    val themeMode by viewModel.themeMode.collectAsState()
    val language by viewModel.language.collectAsState()
    val profile by viewModel.vehicleProfile.collectAsState()
    val showVehicleDialog = remember { mutableStateOf(false) }
    val showPasswordDialog = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(vertical = 16.dp),
    ) {
        Text(
            "Settings",
            style = MaterialTheme.typography.headlineMedium,
            modifier = Modifier.padding(horizontal = 20.dp),
        )
        SettingsLink("Profile", onNavigateProfile)
        SettingsLink("Evaluation", onNavigateEvaluation)
        SettingsLink("Acceptance rate", onNavigateAcceptanceRate)
        SettingsLink("Geo-fence", onNavigateGeoFence)
        SettingsLink("Reservations", onNavigateReservation)
        SettingsLink("History", onNavigateHistory)
        SettingsLink("Strategy", onNavigateStrategy)
        SettingsLink("Permissions", onNavigatePermissions)
        SettingsLink("Platform connection", onNavigatePlatformConnection)
        HorizontalDivider()

        SectionTitle("Theme")
        Row(Modifier.padding(horizontal = 20.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FilterChip(themeMode == ThemeMode.LIGHT, ThemeLightSelectAction(viewModel::setThemeMode), { Text("Light") })
            FilterChip(themeMode == ThemeMode.DARK, ThemeDarkSelectAction(viewModel::setThemeMode), { Text("Dark") })
            FilterChip(themeMode == ThemeMode.SYSTEM, ThemeSystemSelectAction(viewModel::setThemeMode), { Text("System") })
        }

        SectionTitle("Language (applied on next start)")
        Row(Modifier.padding(horizontal = 20.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            AppLanguage.entries.forEach { lang ->
                FilterChip(
                    selected = language == lang,
                    onClick = LanguageSelectionItemAction(viewModel::setLanguage, lang),
                    label = { Text(lang.displayName) },
                )
            }
        }
        HorizontalDivider(Modifier.padding(top = 8.dp))

        ListItem(
            headlineContent = { Text("Vehicle profile") },
            supportingContent = {
                Text("${profile.name} · ${profile.mpg} mpg · $${profile.fuelCostPerGallon}/gal")
            },
            modifier = Modifier.clickable { showVehicleDialog.value = true },
        )
        SettingsLink("Change password") { showPasswordDialog.value = true }
    }

    if (showVehicleDialog.value) {
        VehicleProfileDialog(
            profile = profile,
            onConfirm = {
                viewModel.updateVehicleProfile(it)
                showVehicleDialog.value = false
            },
            onDismiss = { showVehicleDialog.value = false },
        )
    }
    if (showPasswordDialog.value) {
        PasswordDialog(
            onConfirm = { old, new ->
                viewModel.changePassword(old, new, SettingsScreenPasswordSuccess(showPasswordDialog))
            },
            onDismiss = { showPasswordDialog.value = false },
        )
    }
}

@Composable
private fun SettingsLink(title: String, onClick: () -> Unit) {
    ListItem(headlineContent = { Text(title) }, modifier = Modifier.clickable(onClick = onClick))
}

@Composable
private fun SectionTitle(title: String) {
    Text(
        title,
        style = MaterialTheme.typography.titleMedium,
        modifier = Modifier.padding(start = 20.dp, top = 16.dp, bottom = 4.dp),
    )
}

@Composable
private fun VehicleProfileDialog(
    profile: VehicleProfile,
    onConfirm: (VehicleProfile) -> Unit,
    onDismiss: () -> Unit,
) {
    val nameState = remember { mutableStateOf(profile.name) }
    val mpgState = remember { mutableStateOf(profile.mpg.toString()) }
    val fuelCostState = remember { mutableStateOf(profile.fuelCostPerGallon.toString()) }
    val maintCostState = remember { mutableStateOf(profile.maintenanceCostPerMile.toString()) }
    val depCostState = remember { mutableStateOf(profile.depreciationPerMile.toString()) }
    val number = KeyboardOptions(keyboardType = KeyboardType.Decimal)

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Vehicle profile") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(nameState.value, VehicleProfileNameChange(nameState), label = { Text("Name") })
                OutlinedTextField(mpgState.value, VehicleProfileMpgChange(mpgState),
                    label = { Text("MPG") }, keyboardOptions = number)
                OutlinedTextField(fuelCostState.value, VehicleProfileFuelCostChange(fuelCostState),
                    label = { Text("Fuel cost per gallon") }, keyboardOptions = number)
                OutlinedTextField(maintCostState.value, VehicleProfileMaintCostChange(maintCostState),
                    label = { Text("Maintenance per mile") }, keyboardOptions = number)
                OutlinedTextField(depCostState.value, VehicleProfileDepCostChange(depCostState),
                    label = { Text("Depreciation per mile") }, keyboardOptions = number)
            }
        },
        confirmButton = {
            TextButton(
                onClick = VehicleProfileConfirmAction(
                    onConfirm, profile, nameState, mpgState, fuelCostState, maintCostState, depCostState,
                ),
            ) { Text("Save") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

@Composable
private fun PasswordDialog(onConfirm: (String, String) -> Unit, onDismiss: () -> Unit) {
    val oldPassState = remember { mutableStateOf("") }
    val newPassState = remember { mutableStateOf("") }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Change password") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    oldPassState.value, PasswordDialogOldPassChange(oldPassState),
                    label = { Text(stringResource(R.string.label_current_password)) },
                    visualTransformation = PasswordVisualTransformation(),
                )
                OutlinedTextField(
                    newPassState.value, PasswordDialogNewPassChange(newPassState),
                    label = { Text(stringResource(R.string.label_new_password)) },
                    visualTransformation = PasswordVisualTransformation(),
                )
            }
        },
        confirmButton = {
            TextButton(onClick = PasswordDialogConfirmAction(onConfirm, oldPassState, newPassState)) {
                Text("Change")
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}
