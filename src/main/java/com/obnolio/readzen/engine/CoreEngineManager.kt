package com.obnolio.readzen.engine

import com.obnolio.readzen.data.local.dao.AcceptanceStatDao
import com.obnolio.readzen.data.local.entity.AcceptanceStatEntity
import com.obnolio.readzen.domain.model.LatLng
import com.obnolio.readzen.domain.model.Order
import com.obnolio.readzen.domain.model.OrderEvaluation
import com.obnolio.readzen.domain.model.OrderStatus
import com.obnolio.readzen.domain.model.OrderType
import com.obnolio.readzen.domain.model.Platform
import com.obnolio.readzen.domain.model.Recommendation
import com.obnolio.readzen.domain.model.RejectZone
import com.obnolio.readzen.domain.model.Reservation
import com.obnolio.readzen.domain.model.SessionStats
import com.obnolio.readzen.domain.repository.EarningRecord
import com.obnolio.readzen.domain.repository.EarningsRepository
import com.obnolio.readzen.domain.repository.OrderRepository
import com.obnolio.readzen.domain.repository.ReservationRepository
import com.obnolio.readzen.engine.debug.SystemLogger
import com.obnolio.readzen.engine.evaluation.OrderEvaluator
import com.obnolio.readzen.engine.geofence.GeoFenceManager
import com.obnolio.readzen.engine.grab.FilterEngine
import com.obnolio.readzen.engine.grab.ReservationGrabEngine
import com.obnolio.readzen.engine.notification.NotificationOrderEvent
import com.obnolio.readzen.engine.notification.NotificationType
import com.obnolio.readzen.engine.notification.OrderAlertManager
import com.obnolio.readzen.engine.notification.ReadZenNotificationListener
import com.obnolio.readzen.engine.rate.AcceptanceRateManager
import java.time.LocalDate
import java.time.ZoneId
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The engine: takes offers from the notification listener, the accessibility service and the
 * dashboard, evaluates them, decides accept / decline / pending and keeps the day's figures.
 */
@Singleton
class CoreEngineManager @Inject constructor(
    private val orderEvaluator: OrderEvaluator,
    private val geoFenceManager: GeoFenceManager,
    private val rateManager: AcceptanceRateManager,
    private val filterEngine: FilterEngine,
    private val grabEngine: ReservationGrabEngine,
    private val alertManager: OrderAlertManager,
    private val orderRepository: OrderRepository,
    private val reservationRepository: ReservationRepository,
    private val earningsRepository: EarningsRepository,
    private val acceptanceStatDao: AcceptanceStatDao,
    private val logger: SystemLogger
) {
    companion object {
        private const val TAG = "CoreEngine"
    }

    private val engineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val processLock = Mutex()
    private var listenerJob: Job? = null

    private val _isEngineRunning = MutableStateFlow(false)
    val isEngineRunning: StateFlow<Boolean> = _isEngineRunning.asStateFlow()

    private val _platformStatus = MutableStateFlow(Platform.entries.associateWith { true })
    val platformStatus: StateFlow<Map<Platform, Boolean>> = _platformStatus.asStateFlow()

    private val _autoAcceptStatus = MutableStateFlow(Platform.entries.associateWith { false })
    val autoAcceptStatus: StateFlow<Map<Platform, Boolean>> = _autoAcceptStatus.asStateFlow()

    private val _autoRejectStatus = MutableStateFlow(Platform.entries.associateWith { false })
    val autoRejectStatus: StateFlow<Map<Platform, Boolean>> = _autoRejectStatus.asStateFlow()

    private val _todayEarnings = MutableStateFlow(0.0)
    val todayEarnings: StateFlow<Double> = _todayEarnings.asStateFlow()

    private val _netProfit = MutableStateFlow(0.0)
    val netProfit: StateFlow<Double> = _netProfit.asStateFlow()

    private val _ordersToday = MutableStateFlow(0)
    val ordersToday: StateFlow<Int> = _ordersToday.asStateFlow()

    private val _lastEvaluation = MutableStateFlow<OrderEvaluation?>(null)
    val lastEvaluation: StateFlow<OrderEvaluation?> = _lastEvaluation.asStateFlow()

    private val _sessionStats = MutableStateFlow(SessionStats())
    val sessionStats: StateFlow<SessionStats> = _sessionStats.asStateFlow()

    private val _isStressTestRunning = MutableStateFlow(false)
    val isStressTestRunning: StateFlow<Boolean> = _isStressTestRunning.asStateFlow()

    val rejectZones: StateFlow<List<RejectZone>> = geoFenceManager.getActiveZones()
        .stateIn(engineScope, SharingStarted.Eagerly, emptyList())

    fun toggle() {
        if (_isEngineRunning.value) stop() else start()
    }

    fun start() {
        if (_isEngineRunning.value) return
        _isEngineRunning.value = true
        _sessionStats.value = SessionStats()
        // Undispatched, so the listener's events are collected from the moment start() returns.
        listenerJob = engineScope.launch(start = CoroutineStart.UNDISPATCHED) {
            ReadZenNotificationListener.orderEvents.collect { event ->
                try {
                    onNotificationEvent(event)
                } catch (e: Exception) {
                    logger.error(TAG, "Notification event failed: ${e.message}")
                }
            }
        }
        engineScope.launch { refreshTodayEarnings() }
        logger.clearOldLogs()
        logger.info(TAG, "Engine started")
    }

    fun stop() {
        listenerJob?.cancel()
        listenerJob = null
        _isEngineRunning.value = false
        logger.info(TAG, "Engine stopped")
    }

    fun togglePlatform(platform: Platform) {
        _platformStatus.update { it + (platform to (it[platform] != true)) }
    }

    fun toggleAutoAccept(platform: Platform) {
        _autoAcceptStatus.update { it + (platform to (it[platform] != true)) }
    }

    fun clearLastEvaluation() {
        _lastEvaluation.value = null
    }

    /**
     * Sends [count] random offers around Los Angeles through [processNewOffer], alternating
     * platforms.
     */
    fun runQuantumStressTest(count: Int) {
        if (_isStressTestRunning.value) return
        _isStressTestRunning.value = true
        engineScope.launch {
            try {
                repeat(count) { i ->
                    val platform = if (i % 2 == 0) Platform.UBER else Platform.LYFT
                    processNewOffer(randomOffer(platform, i), platform)
                }
            } finally {
                _isStressTestRunning.value = false
            }
        }
    }

    suspend fun processNewOffer(order: Order, platform: Platform) = processLock.withLock {
        if (_platformStatus.value[platform] != true) {
            logger.info(TAG, "$platform is off, offer ${order.id} skipped")
            return@withLock
        }
        val evaluation = orderEvaluator.evaluate(order)
        val reject = geoFenceManager.isInRejectZone(
            LatLng(order.dropoffLat, order.dropoffLng), order.dropoffAddress
        )
        val force = if (reject.isRejected) null else rateManager.shouldForceAccept(order)
        val grabSettings = grabEngine.settings.value
        val filter = filterEngine.passesAllFilters(
            fare = order.fare,
            rating = order.riderRating,
            distanceMiles = order.distanceMiles,
            dollarPerHour = evaluation.dollarPerHour,
            dollarPerMile = evaluation.dollarPerMile,
            minAmount = grabSettings.minAmount,
            minRating = grabSettings.minRating,
            maxDistance = grabSettings.maxPickupDistanceMiles,
            minDollarPerHour = grabSettings.minHourlyRate
        )
        val good = evaluation.recommendation <= Recommendation.ACCEPT
        val bad = evaluation.recommendation >= Recommendation.DECLINE
        val autoAccept = _autoAcceptStatus.value[platform] == true || grabSettings.autoAccept
        val status = when {
            reject.isRejected -> OrderStatus.DECLINED
            force?.shouldAccept == true -> OrderStatus.ACCEPTED
            autoAccept && good && filter.passed -> OrderStatus.ACCEPTED
            _autoRejectStatus.value[platform] == true && (bad || !filter.passed) -> OrderStatus.DECLINED
            else -> OrderStatus.PENDING
        }
        val now = System.currentTimeMillis()
        val stored = order.copy(
            status = status,
            evaluationScore = evaluation.score,
            recommendation = evaluation.recommendation,
            dollarPerHour = evaluation.dollarPerHour,
            dollarPerMile = evaluation.dollarPerMile,
            acceptedAt = if (status == OrderStatus.ACCEPTED) now else null
        )
        orderRepository.insertOrder(stored)
        if (status != OrderStatus.PENDING) rateManager.recordDecision(status == OrderStatus.ACCEPTED)
        if (status == OrderStatus.ACCEPTED) {
            earningsRepository.recordEarning(
                EarningRecord(
                    orderId = stored.id,
                    platform = platform,
                    grossFare = order.fare,
                    bonuses = order.surgeBonus,
                    netEarnings = evaluation.netProfit,
                    mileage = order.distanceMiles,
                    date = LocalDate.now().toString()
                )
            )
            _netProfit.update { it + evaluation.netProfit }
            refreshTodayEarnings()
        }
        recordStat(platform, status, order.fare)
        _sessionStats.update { it.record(platform, status) }

        val notes = listOfNotNull(reject.reason, force?.reason, force?.warningMessage)
            .filter { it.isNotBlank() }
        val result = evaluation.copy(
            order = stored,
            reasoning = (notes + evaluation.reasoning).joinToString(" ")
        )
        _lastEvaluation.value = result
        alertManager.alertNewOffer(result)
        logger.info(TAG, "$platform offer ${stored.id}: score ${evaluation.score}, $status", result.reasoning)
    }

    private suspend fun onNotificationEvent(event: NotificationOrderEvent) {
        when (event.type) {
            NotificationType.NEW_OFFER -> processNewOffer(
                Order(
                    platform = event.platform,
                    orderType = OrderType.RIDE,
                    fare = event.estimatedFare ?: 0.0,
                    distanceMiles = event.distanceMiles ?: 0.0,
                    estimatedDurationMin = event.estimatedDurationMinutes ?: 0,
                    surgeBonus = event.surgeBonus ?: 0.0,
                    createdAt = event.postedAt
                ),
                event.platform
            )
            NotificationType.RESERVATION -> {
                reservationRepository.insertReservation(
                    Reservation(
                        platform = event.platform,
                        fare = event.estimatedFare ?: 0.0,
                        distanceMiles = event.distanceMiles ?: 0.0,
                        estimatedDurationMin = event.estimatedDurationMinutes ?: 0
                    )
                )
                logger.info(TAG, "${event.platform} reservation stored: ${event.rawTitle}")
            }
            else -> Unit
        }
    }

    /** Today's gross and trip count come from the stored earnings. */
    private suspend fun refreshTodayEarnings() {
        val startOfDay = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val summary = earningsRepository.getEarningsSummary(startOfDay, System.currentTimeMillis()).first()
        _todayEarnings.value = summary.totalEarnings
        _ordersToday.value = summary.totalTrips
    }

    /** Every decision here is the engine's own, so accepts and declines also count as automatic. */
    private suspend fun recordStat(platform: Platform, status: OrderStatus, fare: Double) {
        val date = LocalDate.now().toString()
        val existing = acceptanceStatDao.getStatForDate(date, platform.name)
        val a = if (status == OrderStatus.ACCEPTED) 1 else 0
        val d = if (status == OrderStatus.DECLINED) 1 else 0
        val stat = (existing ?: AcceptanceStatEntity(platform = platform.name, date = date)).run {
            copy(
                totalOffers = totalOffers + 1,
                accepted = accepted + a,
                declined = declined + d,
                autoAccepted = autoAccepted + a,
                autoDeclined = autoDeclined + d,
                totalEarnings = totalEarnings + a * fare
            )
        }
        if (existing == null) acceptanceStatDao.insert(stat) else acceptanceStatDao.update(stat)
    }

    private fun SessionStats.record(platform: Platform, status: OrderStatus): SessionStats {
        val a = if (status == OrderStatus.ACCEPTED) 1 else 0
        val d = if (status == OrderStatus.DECLINED) 1 else 0
        val totals = copy(
            totalOffered = totalOffered + 1,
            totalAccepted = totalAccepted + a,
            totalDeclined = totalDeclined + d
        )
        return when (platform) {
            Platform.UBER -> totals.copy(
                uberOffered = uberOffered + 1,
                uberAccepted = uberAccepted + a,
                uberDeclined = uberDeclined + d
            )
            Platform.LYFT -> totals.copy(
                lyftOffered = lyftOffered + 1,
                lyftAccepted = lyftAccepted + a,
                lyftDeclined = lyftDeclined + d
            )
        }
    }

    private fun randomOffer(platform: Platform, index: Int) = Order(
        id = "STRESS_${platform}_${System.currentTimeMillis()}_$index",
        platform = platform,
        orderType = OrderType.RIDE,
        fare = Random.nextDouble(6.0, 45.0),
        pickupLat = 34.05 + Random.nextDouble(-0.1, 0.1),
        pickupLng = -118.25 + Random.nextDouble(-0.1, 0.1),
        dropoffLat = 34.05 + Random.nextDouble(-0.1, 0.1),
        dropoffLng = -118.25 + Random.nextDouble(-0.1, 0.1),
        distanceMiles = Random.nextDouble(1.0, 20.0),
        estimatedDurationMin = Random.nextInt(8, 50),
        pickupDurationMin = Random.nextInt(2, 12),
        riderRating = Random.nextDouble(4.2, 5.0).toFloat(),
        surgeMultiplier = if (Random.nextInt(4) == 0) 1.5f else 1.0f
    )
}
