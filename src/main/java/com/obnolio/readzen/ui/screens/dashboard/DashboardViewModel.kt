/*
 * Backs the dashboard screen by re-exposing state flows from the core engine, reservation grab
 * engine, acceptance rate manager, login manager and permission manager, and by forwarding user
 * actions to them. It also owns a fused location subscription that follows the location
 * permission: a collector started in init turns updates on or off on each permission emission, and
 * onCleared removes them. Starting or stopping the engine from the toggle is paired with starting
 * or stopping the foreground service. A simulation path builds a randomized ride order and feeds
 * it to the engine as a new offer.
 */
package com.obnolio.readzen.ui.screens.dashboard

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Looper
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.obnolio.readzen.BuildConfig
import com.obnolio.readzen.domain.model.Order
import com.obnolio.readzen.domain.model.OrderType
import com.obnolio.readzen.domain.model.Platform
import com.obnolio.readzen.engine.CoreEngineManager
import com.obnolio.readzen.engine.CoreForegroundService
import com.obnolio.readzen.engine.accessibility.ReadZenAccessibilityService
import com.obnolio.readzen.engine.grab.ReservationGrabEngine
import com.obnolio.readzen.engine.login.PlatformLoginManager
import com.obnolio.readzen.engine.permissions.PermissionManager
import com.obnolio.readzen.engine.rate.AcceptanceRateManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class DashboardViewModel @Inject constructor(
    private val coreEngine: CoreEngineManager,
    private val grabEngine: ReservationGrabEngine,
    private val rateManager: AcceptanceRateManager,
    private val loginManager: PlatformLoginManager,
    private val permissionManager: PermissionManager,
    @ApplicationContext private val appContext: Context
) : ViewModel() {

    /** Engine running state */
    val isEngineRunning = coreEngine.isEngineRunning
    /**
     * Read statically from the accessibility service class rather than from an injected
     * dependency.
     */
    val isAccessibilityActive = ReadZenAccessibilityService.isRunning

    /** Grab active state */
    val isGrabActive = grabEngine.isActive

    /** Platform login states */
    val uberLoginState = loginManager.uberLoginState
    val lyftLoginState = loginManager.lyftLoginState

    /** Platform statuses */
    val platformStatus = coreEngine.platformStatus
    val autoAcceptStatus = coreEngine.autoAcceptStatus
    val autoRejectStatus = coreEngine.autoRejectStatus

    /** Stats */
    val todayEarnings = coreEngine.todayEarnings
    val netProfit = coreEngine.netProfit
    val ordersToday = coreEngine.ordersToday

    /** Rate info */
    val currentRate = rateManager.currentRate

    /** Last evaluation */
    val lastEvaluation = coreEngine.lastEvaluation

    /** Grab stats */
    val grabStats = grabEngine.stats

    /** Reject zones */
    val rejectZones = coreEngine.rejectZones

    /** Stress test state */
    val isStressTestRunning = coreEngine.isStressTestRunning

    /** Session stats */
    val sessionStats = coreEngine.sessionStats

    /** Permission state */
    val permissionState = permissionManager.permissionState

    /** Current location */
    private val _currentLocation = MutableStateFlow<Location?>(null)
    /**
     * Read-only view of the location; only the location callback writes the backing flow, and it
     * stays null until the first update arrives.
     */
    val currentLocation = _currentLocation.asStateFlow()

    private val fusedLocationClient = LocationServices.getFusedLocationProviderClient(appContext)
    /**
     * Kept in a field so the same instance is passed to both requestLocationUpdates and
     * removeLocationUpdates, because removal matches by callback and a new object would leave the
     * original subscription running.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            _currentLocation.value = locationResult.lastLocation
        }
    }

    init {
        viewModelScope.launch {
            // Runs for the ViewModel's lifetime, and every emission acts on it, so repeated
            // granted states issue repeated requests with the same callback.
            permissionState.collect { state ->
                if (state.locationGranted) {
                    startLocationUpdates()
                } else {
                    stopLocationUpdates()
                }
            }
        }
        
        // Called after the collector is launched so the refreshed permission state reaches it and
        // starts or stops location updates.
        permissionManager.refreshPermissions()
        if (BuildConfig.DEBUG) {
            coreEngine.isEngineRunning.value
        }
    }

    /**
     * Triggers a test order for simulation purposes.
     */
    fun triggerTestOrder(platform: Platform = Platform.UBER) {
        viewModelScope.launch {
            // Starts the engine if needed so the offer is processed, but unlike toggleEngine this
            // path does not start the foreground service.
            if (!coreEngine.isEngineRunning.value) {
                coreEngine.start()
            }

            // Enable the platform under test if it's toggled off
            if (coreEngine.platformStatus.value[platform] != true) {
                coreEngine.togglePlatform(platform)
            }

            // The fare is 15.0 plus a random 1..100 divided by 10, so it ranges from 15.1 to 25.0.
            // A draw of 37 gives 18.7. The distance is 3.0 plus a random 1..100 divided by 50, so
            // it ranges from 3.02 to 5.0. A draw of 25 gives 3.5.
            val priceVal = 15.0 + (1..100).random() / 10.0
            val miles = 3.0 + (1..100).random() / 50.0

            // Any platform other than LYFT falls through to the Uber template, so the order says
            // UBER even when a different platform is passed.
            val order = if (platform == Platform.LYFT) {
                // The id suffix is the current time in milliseconds, so two simulations in the
                // same millisecond share an id.
                Order(
                    id = "SIM_LYFT_${System.currentTimeMillis()}",
                    platform = Platform.LYFT,
                    orderType = OrderType.RIDE,
                    fare = priceVal,
                    pickupAddress = "Union Station, LA",
                    pickupLat = 34.0562,
                    pickupLng = -118.2365,
                    dropoffAddress = "Beverly Hills Hotel",
                    dropoffLat = 34.0815,
                    dropoffLng = -118.4135,
                    distanceMiles = miles,
                    estimatedDurationMin = 25,
                    riderRating = 4.9f
                )
            } else {
                Order(
                    id = "SIM_UBER_${System.currentTimeMillis()}",
                    platform = Platform.UBER,
                    orderType = OrderType.RIDE,
                    fare = priceVal,
                    pickupAddress = "LAX Terminal 4",
                    pickupLat = 33.9416,
                    pickupLng = -118.4085,
                    dropoffAddress = "Santa Monica Pier",
                    dropoffLat = 34.0099,
                    dropoffLng = -118.4960,
                    distanceMiles = miles,
                    estimatedDurationMin = 30,
                    riderRating = 5.0f
                )
            }
            // Receives the platform argument, which can differ from order.platform for non-Lyft
            // platforms.
            coreEngine.processNewOffer(order, platform)
        }
    }

    fun startLocationUpdates() {
        try {
            // Asks for high-accuracy fixes about every 5000 ms, and accepts them as often as every
            // 2000 ms when they are available sooner.
            val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 5000)
                .setMinUpdateIntervalMillis(2000)
                .build()
            // Results are delivered on the main looper, so writes to _currentLocation happen on
            // the main thread.
            fusedLocationClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper())
        } catch (e: SecurityException) {
            // Raised when location permission is missing at request time; the error is only
            // logged, and the last known location stays in the flow.
            Log.e("DashboardViewModel", "SecurityException requesting location updates", e)
        }
    }

    fun stopLocationUpdates() {
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    override fun onCleared() {
        super.onCleared()
        // Removes the subscription so the location client no longer holds the callback after the
        // ViewModel is gone.
        stopLocationUpdates()
    }

    /**
     * Branches on the engine's current value and keeps the foreground service in step with each
     * transition.
     */
    fun toggleEngine() {
        if (coreEngine.isEngineRunning.value) {
            coreEngine.stop()
            stopForegroundService()
        } else {
            coreEngine.start()
            startForegroundService()
        }
    }

    fun runStressTest() {
        coreEngine.runQuantumStressTest(10)
    }

    fun togglePlatform(platform: Platform) {
        coreEngine.togglePlatform(platform)
    }

    fun toggleReservationGrab() {
        val current = grabEngine.settings.value
        // Flips only isEnabled on a copy of the current settings snapshot and leaves every other
        // field as it was.
        grabEngine.updateSettings(current.copy(isEnabled = !current.isEnabled))
    }

    fun toggleAutoAccept(platform: Platform) {
        coreEngine.toggleAutoAccept(platform)
    }

    fun clearOrder() {
        coreEngine.clearLastEvaluation()
    }

    private fun startForegroundService() {
        val intent = Intent(appContext, CoreForegroundService::class.java).apply {
            action = CoreForegroundService.ACTION_START
        }
        // On Android 8 and later, a service started this way must call startForeground soon after
        // it starts, or the system stops it.
        appContext.startForegroundService(intent)
    }

    private fun stopForegroundService() {
        val intent = Intent(appContext, CoreForegroundService::class.java).apply {
            action = CoreForegroundService.ACTION_STOP
        }
        // Stopping is sent as an ACTION_STOP intent through startService, so the service handles
        // its own shutdown instead of being stopped by stopService.
        appContext.startService(intent)
    }
}
