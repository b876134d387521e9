/*
 * Gives the settings screens one view model that mostly forwards to injected managers. Theme,
 * language and platform login states are exposed as the managers' own flows, while the vehicle
 * profile is turned into a StateFlow held in viewModelScope. Writes that suspend (the profile
 * update and the password change) are launched in viewModelScope, so they outlive a closed dialog
 * but stop when the view model is cleared. Platform calls take a Context per call rather than
 * keeping one.
 */
package com.obnolio.readzen.ui.screens.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obnolio.readzen.data.remote.AuthManager
import com.obnolio.readzen.data.repository.settings.SettingsRepository
import com.obnolio.readzen.domain.model.Platform
import com.obnolio.readzen.domain.model.VehicleProfile
import com.obnolio.readzen.engine.login.PlatformLoginManager
import com.obnolio.readzen.engine.permissions.PermissionManager
import com.obnolio.readzen.engine.preferences.AppLanguage
import com.obnolio.readzen.engine.preferences.ThemeMode
import com.obnolio.readzen.engine.preferences.UserPreferencesManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Backs the settings, permissions and platform connection screens.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val loginManager: PlatformLoginManager,
    private val preferencesManager: UserPreferencesManager,
    val permissionManager: PermissionManager,
    private val authManager: AuthManager,
    private val settingsRepository: SettingsRepository
) : ViewModel() {

    /**
     * These four properties return the managers' flows themselves, so every collector sees the
     * same source.
     */
    val themeMode = preferencesManager.themeMode
    val language = preferencesManager.language
    val uberLoginState = loginManager.uberLoginState
    val lyftLoginState = loginManager.lyftLoginState

    /**
     * With SharingStarted.Eagerly, collection begins when the view model is built and keeps
     * running until viewModelScope is cancelled; VehicleProfile() is the value until the first
     * emission.
     */
    val vehicleProfile: StateFlow<VehicleProfile> = settingsRepository.vehicleProfile
        .stateIn(viewModelScope, SharingStarted.Eagerly, VehicleProfile())

    fun setThemeMode(mode: ThemeMode) = preferencesManager.setThemeMode(mode)

    fun setLanguage(language: AppLanguage) = preferencesManager.setLanguage(language)

    /**
     * This returns before the write finishes, and the screen shows the new profile only once the
     * repository flow emits it.
     */
    fun updateVehicleProfile(profile: VehicleProfile) {
        viewModelScope.launch { settingsRepository.updateVehicleProfile(profile) }
    }

    /**
     * The Result from changePassword is reduced to isSuccess, so onResult gets true or false and
     * sees no failure detail.
     */
    fun changePassword(oldPass: String, newPass: String, onResult: (Boolean) -> Unit) {
        viewModelScope.launch { onResult(authManager.changePassword(oldPass, newPass).isSuccess) }
    }

    /**
     * The Context is forwarded for this call only and is not stored by the view model.
     */
    fun linkPlatform(context: Context, platform: Platform) = loginManager.initiatePlatformLinking(context, platform)

    fun setupAccessibilityMode(context: Context, platform: Platform) =
        loginManager.setupAccessibilityMode(context, platform)

    fun enableGuestMode() = loginManager.enableGuestMode()

    fun logoutPlatform(platform: Platform) = loginManager.logout(platform)
}
