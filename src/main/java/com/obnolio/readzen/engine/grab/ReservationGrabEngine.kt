package com.obnolio.readzen.engine.grab

import com.obnolio.readzen.data.local.dao.GrabLogDao
import com.obnolio.readzen.data.local.entity.GrabLogEntity
import com.obnolio.readzen.domain.model.GrabResult
import com.obnolio.readzen.domain.model.GrabSettings
import com.obnolio.readzen.domain.model.Reservation
import com.obnolio.readzen.domain.repository.ReservationRepository
import com.obnolio.readzen.engine.debug.SystemLogger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * While enabled, checks the available reservations every refresh interval and grabs each one that
 * passes the filters of [settings]; every outcome goes to grab_logs and [stats].
 */
@Singleton
class ReservationGrabEngine @Inject constructor(
    private val reservationRepository: ReservationRepository,
    private val filterEngine: FilterEngine,
    private val grabLogDao: GrabLogDao,
    private val logger: SystemLogger
) {
    companion object {
        private const val TAG = "GrabEngine"
    }

    private val grabScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private var grabJob: Job? = null
    /** Reservations already grabbed, filtered or failed, so each is handled once. */
    private val handled = mutableSetOf<String>()

    private val _isActive = MutableStateFlow(false)
    val isActive: StateFlow<Boolean> = _isActive.asStateFlow()

    private val _settings = MutableStateFlow(GrabSettings())
    val settings: StateFlow<GrabSettings> = _settings.asStateFlow()

    private val _stats = MutableStateFlow(GrabStats())
    val stats: StateFlow<GrabStats> = _stats.asStateFlow()

    fun updateSettings(settings: GrabSettings) {
        _settings.value = settings
        if (settings.isEnabled && grabJob == null) {
            _isActive.value = true
            grabJob = grabScope.launch {
                while (true) {
                    reservationRepository.getAvailableReservations().first()
                        .filter { it.isAvailable && handled.add(it.id) }
                        .forEach { process(it) }
                    delay(_settings.value.refreshIntervalMs)
                }
            }
            logger.info(TAG, "Reservation grab started")
        } else if (!settings.isEnabled && grabJob != null) {
            grabJob?.cancel()
            grabJob = null
            _isActive.value = false
            logger.info(TAG, "Reservation grab stopped")
        }
    }

    private suspend fun process(reservation: Reservation) {
        val started = System.currentTimeMillis()
        val result = grab(reservation)
        val elapsed = System.currentTimeMillis() - started
        grabLogDao.insert(
            GrabLogEntity(
                reservationId = reservation.id,
                action = when (result) {
                    is GrabResult.Success -> "GRABBED"
                    is GrabResult.Filtered -> "FILTERED"
                    is GrabResult.Error -> "ERROR"
                },
                filterReason = (result as? GrabResult.Filtered)?.reason,
                amount = reservation.fare,
                rating = reservation.riderRating,
                responseTimeMs = elapsed
            )
        )
        _stats.update {
            when (result) {
                is GrabResult.Success -> it.copy(
                    totalGrabbed = it.totalGrabbed + 1,
                    avgResponseTimeMs = (it.avgResponseTimeMs * it.totalGrabbed + elapsed) / (it.totalGrabbed + 1)
                )
                is GrabResult.Filtered -> it.copy(totalFiltered = it.totalFiltered + 1)
                is GrabResult.Error -> it.copy(totalErrors = it.totalErrors + 1)
            }
        }
        logger.info(TAG, "Reservation ${reservation.id}: $result")
    }

    private suspend fun grab(reservation: Reservation): GrabResult {
        val s = _settings.value
        val hours = reservation.estimatedDurationMin / 60.0
        val filter = filterEngine.passesAllFilters(
            fare = reservation.fare,
            rating = reservation.riderRating,
            distanceMiles = reservation.distanceMiles,
            dollarPerHour = if (hours > 0) reservation.fare / hours else 0.0,
            minAmount = s.minAmount,
            minRating = s.minRating,
            maxDistance = s.maxPickupDistanceMiles,
            minDollarPerHour = s.minHourlyRate
        )
        if (!filter.passed) return GrabResult.Filtered(filter.reason)
        return try {
            reservationRepository.updateReservation(reservation.copy(isAvailable = false))
            GrabResult.Success(reservation)
        } catch (e: Exception) {
            GrabResult.Error(e)
        }
    }
}
