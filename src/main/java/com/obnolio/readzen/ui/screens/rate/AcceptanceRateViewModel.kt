/*
 * Exposes AcceptanceRateManager's rate, settings and protection flag to the UI and turns user
 * actions into settings updates. Each setter copies the current settings value with one field
 * changed and passes the whole object to updateSettings. On creation it calls refreshRate and then
 * computes acceptsNeeded once.
 */
package com.obnolio.readzen.ui.screens.rate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obnolio.readzen.domain.model.AcceptanceRateInfo
import com.obnolio.readzen.domain.model.AcceptanceRateSettings
import com.obnolio.readzen.engine.rate.AcceptanceRateManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AcceptanceRateViewModel @Inject constructor(
    private val rateManager: AcceptanceRateManager
) : ViewModel() {

    /**
     * The manager's flows are shared directly. This view model keeps no copy of its own.
     */
    val currentRate: StateFlow<AcceptanceRateInfo> = rateManager.currentRate
    val settings: StateFlow<AcceptanceRateSettings> = rateManager.settings
    val isProtectionActive: StateFlow<Boolean> = rateManager.isProtectionActive

    /**
     * Stays 0 until the init coroutine finishes. It is not recomputed when the rate or settings
     * change later.
     */
    private val _acceptsNeeded = MutableStateFlow(0)
    val acceptsNeeded: StateFlow<Int> = _acceptsNeeded.asStateFlow()

    init {
        viewModelScope.launch {
            rateManager.refreshRate()
            _acceptsNeeded.value = rateManager.acceptsNeededForSafe()
        }
    }

    /**
     * Only isProtectionEnabled flips. Every other setting keeps the value read from
     * settings.value.
     */
    fun toggleProtection() {
        val current = settings.value
        rateManager.updateSettings(
            current.copy(isProtectionEnabled = !current.isProtectionEnabled)
        )
    }

    fun toggleAutoAcceptOnDanger() {
        val current = settings.value
        rateManager.updateSettings(
            current.copy(autoAcceptOnDanger = !current.autoAcceptOnDanger)
        )
    }

    /**
     * The value is stored as given. No range or ordering check against the warning or danger
     * thresholds happens here.
     */
    fun setSafeThreshold(value: Float) {
        rateManager.updateSettings(settings.value.copy(safeThreshold = value))
    }

    fun setWarningThreshold(value: Float) {
        rateManager.updateSettings(settings.value.copy(warningThreshold = value))
    }

    fun setDangerThreshold(value: Float) {
        rateManager.updateSettings(settings.value.copy(dangerThreshold = value))
    }
}
