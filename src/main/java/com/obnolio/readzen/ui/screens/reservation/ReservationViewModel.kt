package com.obnolio.readzen.ui.screens.reservation

import androidx.lifecycle.ViewModel
import com.obnolio.readzen.domain.model.GrabSettings
import com.obnolio.readzen.engine.grab.GrabStats
import com.obnolio.readzen.engine.grab.ReservationGrabEngine
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class ReservationViewModel @Inject constructor(
    private val grabEngine: ReservationGrabEngine
) : ViewModel() {

    val isActive: StateFlow<Boolean> = grabEngine.isActive
    val settings: StateFlow<GrabSettings> = grabEngine.settings
    val stats: StateFlow<GrabStats> = grabEngine.stats

    fun toggleGrab() {
        val current = settings.value
        grabEngine.updateSettings(current.copy(isEnabled = !current.isEnabled))
    }
}
