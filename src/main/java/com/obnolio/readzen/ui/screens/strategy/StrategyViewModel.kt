/*
 * Exposes ReservationGrabEngine.settings and flips autoAccept by writing a full copy of the
 * current settings back through updateSettings.
 */
package com.obnolio.readzen.ui.screens.strategy

import androidx.lifecycle.ViewModel
import com.obnolio.readzen.domain.model.GrabSettings
import com.obnolio.readzen.engine.grab.ReservationGrabEngine
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

/**
 * The grab strategy lives in ReservationGrabEngine's settings; this reads and writes them there.
 */
@HiltViewModel
class StrategyViewModel @Inject constructor(
    private val grabEngine: ReservationGrabEngine
) : ViewModel() {

    val settings: StateFlow<GrabSettings> = grabEngine.settings

    /**
     * It reads the current value and writes a copy with only autoAccept flipped, so every other
     * field keeps its value; true becomes false and false becomes true.
     */
    fun toggleAutoAccept() {
        val current = settings.value
        grabEngine.updateSettings(current.copy(autoAccept = !current.autoAccept))
    }
}
