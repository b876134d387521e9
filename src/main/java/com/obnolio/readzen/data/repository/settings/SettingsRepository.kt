/*
 * Stores the user's vehicle cost profile in a preferences DataStore file named "settings" and maps
 * it to and from VehicleProfile. Readers collect vehicleProfile, which emits again after every
 * write made through updateVehicleProfile. The singleton repository and the top-level store
 * delegate together keep a single store instance per process.
 */
package com.obnolio.readzen.data.repository.settings

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

import com.obnolio.readzen.domain.model.VehicleProfile

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Declared at top level so the delegate builds one DataStore for the "settings" file, which is
 * shared by every caller that goes through this Context extension.
 */
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

@Singleton
class SettingsRepository @Inject constructor(
    @ApplicationContext private val context: Context
) {
    // These key names are what is persisted on disk, so renaming one orphans the stored value and
    // the reader falls back to its default. For example, if only "vehicle_mpg" was ever saved as
    // 30.0, the flow emits mpg 30.0 with every other field at its default.
    private object Keys {
        val VEHICLE_NAME = stringPreferencesKey("vehicle_name")
        val VEHICLE_TYPE = stringPreferencesKey("vehicle_type")
        val MPG = doublePreferencesKey("vehicle_mpg")
        val FUEL_COST = doublePreferencesKey("fuel_cost")
        val MAINTENANCE = doublePreferencesKey("maintenance_cost")
        val DEPRECIATION = doublePreferencesKey("depreciation_cost")
    }

    /**
     * Streams the [VehicleProfile], falling back to default values for any
     * preference that has not been set yet.
     */
    val vehicleProfile: Flow<VehicleProfile> = context.dataStore.data.map { prefs ->
        VehicleProfile(
            name = prefs[Keys.VEHICLE_NAME] ?: "My Vehicle",
            vehicleType = prefs[Keys.VEHICLE_TYPE] ?: "Gas",
            mpg = prefs[Keys.MPG] ?: 25.0,
            fuelCostPerGallon = prefs[Keys.FUEL_COST] ?: 3.50,
            maintenanceCostPerMile = prefs[Keys.MAINTENANCE] ?: 0.05,
            depreciationPerMile = prefs[Keys.DEPRECIATION] ?: 0.10
        )
    }

    /**
     * Writes the vehicle profile values to the preferences store in a single edit.
     */
    suspend fun updateVehicleProfile(profile: VehicleProfile) {
        // All six keys are written in one transaction, so collectors of vehicleProfile see either
        // the whole old profile or the whole new one, never a mix.
        context.dataStore.edit { prefs ->
            prefs[Keys.VEHICLE_NAME] = profile.name
            prefs[Keys.VEHICLE_TYPE] = profile.vehicleType
            prefs[Keys.MPG] = profile.mpg
            prefs[Keys.FUEL_COST] = profile.fuelCostPerGallon
            prefs[Keys.MAINTENANCE] = profile.maintenanceCostPerMile
            prefs[Keys.DEPRECIATION] = profile.depreciationPerMile
        }
    }
}
