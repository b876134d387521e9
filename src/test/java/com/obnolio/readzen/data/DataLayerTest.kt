package com.obnolio.readzen.data

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.obnolio.readzen.data.local.ReadZenDatabase
import com.obnolio.readzen.data.local.entity.EarningEntity
import com.obnolio.readzen.data.local.entity.GrabLogEntity
import com.obnolio.readzen.data.local.entity.SystemDebugLogEntity
import com.obnolio.readzen.data.repository.BlacklistRepositoryImpl
import com.obnolio.readzen.data.repository.EarningsRepositoryImpl
import com.obnolio.readzen.data.repository.OrderRepositoryImpl
import com.obnolio.readzen.data.repository.RejectZoneRepositoryImpl
import com.obnolio.readzen.data.repository.ReservationRepositoryImpl
import com.obnolio.readzen.data.repository.settings.SettingsRepository
import com.obnolio.readzen.domain.model.LatLng
import com.obnolio.readzen.domain.model.Order
import com.obnolio.readzen.domain.model.OrderStatus
import com.obnolio.readzen.domain.model.OrderType
import com.obnolio.readzen.domain.model.Platform
import com.obnolio.readzen.domain.model.RejectZone
import com.obnolio.readzen.domain.model.Reservation
import com.obnolio.readzen.domain.model.VehicleProfile
import com.obnolio.readzen.domain.model.ZoneType
import com.obnolio.readzen.domain.repository.EarningRecord
import com.obnolio.readzen.engine.debug.SystemLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.TimeZone

/** The given DAO queries on Room, fed through the repositories. */
@RunWith(AndroidJUnit4::class)
class DataLayerTest {
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), ReadZenDatabase::class.java)
        .allowMainThreadQueries().build()
    private val now = System.currentTimeMillis()
    private val hour = 3_600_000L

    @After fun close() = db.close()

    @Test
    fun ordersByTimestampAndStatus() = runBlocking {
        val repo = OrderRepositoryImpl(db.orderDao())
        repo.insertOrder(Order(id = "old", platform = Platform.UBER, orderType = OrderType.RIDE, status = OrderStatus.ACCEPTED, createdAt = now - 2 * hour))
        repo.insertOrder(Order(id = "new", platform = Platform.LYFT, orderType = OrderType.RIDE, status = OrderStatus.DECLINED, createdAt = now))
        repo.insertOrder(Order(id = "mid", platform = Platform.UBER, orderType = OrderType.RIDE, status = OrderStatus.ACCEPTED, createdAt = now - hour))
        assertEquals(listOf("new", "mid", "old"), repo.getAllOrders().first().map { it.id })
        assertEquals(listOf("mid", "old"), repo.getOrdersByStatus(OrderStatus.ACCEPTED).first().map { it.id })
        assertEquals(listOf("mid", "old"), repo.getOrdersByPlatform(Platform.UBER).first().map { it.id })
        assertEquals(listOf("new"), repo.getRecentOrders(1).first().map { it.id })
        assertEquals(listOf("mid"), db.orderDao().getPagedOrders(1, 1).first().map { it.id })
        assertEquals(3 to 2, repo.getOrderCount() to repo.getAcceptedCount())
        val since = now - hour - 1
        assertEquals(2 to 1, db.orderDao().getTotalDecisionsAfter(since) to db.orderDao().getAcceptedAfter(since))
        repo.updateOrder(repo.getOrderById("new")!!.copy(status = OrderStatus.ACCEPTED))
        repo.deleteOrder("old")
        assertEquals(listOf("new", "mid"), repo.getOrdersByStatus(OrderStatus.ACCEPTED).first().map { it.id })
    }

    @Test
    fun reservationsAvailableUntilExpiry() = runBlocking {
        val repo = ReservationRepositoryImpl(db.reservationDao())
        repo.insertReservation(Reservation(id = "later", platform = Platform.UBER, scheduledTime = now + 3 * hour))
        repo.insertReservation(Reservation(id = "soon", platform = Platform.UBER, scheduledTime = now + hour / 2))
        repo.insertReservation(Reservation(id = "past", platform = Platform.UBER, scheduledTime = now - hour))
        // No scheduled time: still stored as available
        repo.insertReservation(Reservation(id = "unknown", platform = Platform.LYFT, fare = 12.5))
        assertEquals(listOf("soon", "unknown", "later"), repo.getAvailableReservations().first().map { it.id })
        assertEquals(12.5, repo.getReservationsByPlatform(Platform.LYFT).first().single().fare, 0.0)
        assertEquals(3, repo.getReservationsByPlatform(Platform.UBER).first().size)
        repo.clearExpiredReservations()
        assertEquals(listOf("soon", "later"), repo.getReservationsByPlatform(Platform.UBER).first().map { it.id })
    }

    @Test
    fun earningsSummaryDailyAndGrabbedCount() = runBlocking {
        val repo = EarningsRepositoryImpl(db.earningDao())
        val empty = repo.getEarningsSummary(now, now).first()
        assertEquals(0 to 0.0, empty.totalTrips to empty.avgPerHour)
        repo.recordEarning(EarningRecord("o1", Platform.UBER, grossFare = 20.0, tips = 3.0, bonuses = 1.0, netEarnings = 15.0, mileage = 8.0, date = "d"))
        repo.recordEarning(EarningRecord("o2", Platform.LYFT, grossFare = 10.0, tips = 2.0, netEarnings = 8.0, mileage = 2.0, date = "d"))
        val s = repo.getEarningsSummary(now - 48 * hour, now + 48 * hour).first()
        assertEquals(listOf(30.0, 2.0, 5.0, 1.0, 10.0), listOf(s.totalEarnings, s.totalTrips.toDouble(), s.tips, s.bonuses, s.totalMiles))
        assertEquals(37.5, s.avgPerHour, 1e-9) // $15 a trip at 0.4 h a trip
        assertEquals(3.0, s.avgPerMile, 1e-9)
        val day = repo.getDailyEarnings(7).first().single()
        assertEquals(listOf(36.0, 2.0, 0.8), listOf(day.earnings, day.trips.toDouble(), day.hours))

        val logs = db.grabLogDao()
        logs.insert(GrabLogEntity(action = "GRABBED", createdAt = now - 2 * hour))
        logs.insert(GrabLogEntity(action = "GRABBED", createdAt = now))
        logs.insert(GrabLogEntity(action = "FILTERED", createdAt = now - 1))
        assertEquals(1, logs.getGrabbedCountSince(now - hour))
        assertEquals(listOf(now, now - 1), logs.getRecentLogs(2).first().map { it.createdAt })
    }

    @Test
    fun summaryOfALocalDayAheadOfUtcHoldsItsEarnings() = runBlocking {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"))
        try {
            // 02:00 local on 11 March is 12:00 UTC on 10 March.
            val completed = ZonedDateTime.of(2026, 3, 11, 2, 0, 0, 0, ZoneId.systemDefault()).toInstant().toEpochMilli()
            db.earningDao().insert(EarningEntity(orderId = "o1", platform = "UBER", grossFare = 12.0, netEarnings = 10.0, date = "d", completedAt = completed))
            val startOfDay = LocalDate.of(2026, 3, 11).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
            val s = EarningsRepositoryImpl(db.earningDao()).getEarningsSummary(startOfDay, completed + hour).first()
            assertEquals(1 to 12.0, s.totalTrips to s.totalEarnings)
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun blacklistSubstringAndActiveZones() = runBlocking {
        val blacklist = BlacklistRepositoryImpl(db.blacklistDao())
        blacklist.addAddress("123 Main Street, Springfield")
        assertTrue(blacklist.isBlacklisted("Main Street"))
        assertFalse(blacklist.isBlacklisted("Elm Road"))
        blacklist.removeAddress("123 Main Street, Springfield")
        assertFalse(blacklist.isBlacklisted("Main Street"))

        val zones = RejectZoneRepositoryImpl(db.rejectZoneDao())
        zones.insertZone(RejectZone(id = "on", name = "Airport", type = ZoneType.CIRCLE, center = LatLng(40.64, -73.78), radiusMeters = 500.0))
        zones.insertZone(RejectZone(id = "off", name = "Stadium", type = ZoneType.CIRCLE, isActive = false))
        assertEquals(LatLng(40.64, -73.78), zones.getActiveZones().first().single().center)
        assertEquals(2, zones.getAllZones().first().size)
    }

    @Test
    fun systemLoggerWritesAndPrunes() = runBlocking {
        val dao = db.systemDebugLogDao()
        dao.insert(SystemDebugLogEntity(tag = "T", message = "stale", createdAt = now - 4 * 24 * hour))
        dao.insert(SystemDebugLogEntity(tag = "T", message = "recent", createdAt = now - 2 * 24 * hour))
        val logger = SystemLogger(dao)
        logger.warn("Engine", "offer skipped", extraData = "uber")
        withTimeout(5_000) { while (dao.getRecentLogs(10).first().size < 3) delay(20) }
        val written = dao.getRecentLogs(1).first().single()
        assertEquals(listOf("Engine", "offer skipped", "WARN", "uber"), listOf(written.tag, written.message, written.level, written.extraData))
        logger.clearOldLogs()
        withTimeout(5_000) { while (dao.getRecentLogs(10).first().size > 2) delay(20) }
        assertEquals(listOf("offer skipped", "recent"), dao.getRecentLogs(10).first().map { it.message })
    }

    @Test
    fun settingsRoundTripVehicleProfile() = runBlocking {
        val settings = SettingsRepository(ApplicationProvider.getApplicationContext())
        val profile = VehicleProfile(name = "Prius", vehicleType = "Hybrid", mpg = 52.0, fuelCostPerGallon = 4.1, maintenanceCostPerMile = 0.04, depreciationPerMile = 0.08)
        settings.updateVehicleProfile(profile)
        assertEquals(profile, settings.vehicleProfile.first())
        // The DataStore outlives this test in the JVM: leave the defaults for the others
        settings.updateVehicleProfile(VehicleProfile())
    }
}
