/*
 * Exposes the manager's reject zones and address blacklist as StateFlows for the UI, and forwards
 * each user edit to the manager in a coroutine on viewModelScope. The ViewModel never changes
 * these lists itself, so the UI only sees an edit once the manager's flows emit again.
 */
package com.obnolio.readzen.ui.screens.geofence

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obnolio.readzen.domain.model.LatLng
import com.obnolio.readzen.domain.model.RejectZone
import com.obnolio.readzen.domain.model.ZoneType
import com.obnolio.readzen.engine.geofence.GeoFenceManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class GeoFenceViewModel @Inject constructor(
    private val geoFenceManager: GeoFenceManager
) : ViewModel() {

    /**
     * Lazily starts collecting at the first subscriber and keeps collecting until viewModelScope
     * is cancelled; until then, readers see an empty list.
     */
    val zones: StateFlow<List<RejectZone>> = geoFenceManager.getAllZones()
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    val blacklist: StateFlow<List<String>> = geoFenceManager.getBlacklist()
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * Always builds a CIRCLE zone; RejectZone fields not passed here keep their defaults.
     */
    fun addCircleZone(name: String, lat: Double, lng: Double, radiusMeters: Double) {
        viewModelScope.launch {
            geoFenceManager.addZone(
                RejectZone(
                    name = name,
                    type = ZoneType.CIRCLE,
                    center = LatLng(lat, lng),
                    radiusMeters = radiusMeters
                )
            )
        }
    }

    fun toggleZone(zone: RejectZone) {
        viewModelScope.launch {
            // Negates isActive on the zone object passed in, not on a freshly read copy.
            geoFenceManager.updateZone(zone.copy(isActive = !zone.isActive))
        }
    }

    fun deleteZone(id: String) {
        viewModelScope.launch { geoFenceManager.deleteZone(id) }
    }

    fun addToBlacklist(address: String) {
        viewModelScope.launch { geoFenceManager.addToBlacklist(address) }
    }

    fun removeFromBlacklist(address: String) {
        viewModelScope.launch { geoFenceManager.removeFromBlacklist(address) }
    }
}
