package com.obnolio.readzen.engine

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.obnolio.readzen.data.local.ReadZenDatabase
import com.obnolio.readzen.data.local.entity.OrderEntity
import com.obnolio.readzen.data.repository.settings.SettingsRepository
import com.obnolio.readzen.domain.model.AcceptanceRateSettings
import com.obnolio.readzen.domain.model.Order
import com.obnolio.readzen.domain.model.OrderType
import com.obnolio.readzen.domain.model.Platform
import com.obnolio.readzen.domain.model.RateStatus
import com.obnolio.readzen.domain.model.Recommendation
import com.obnolio.readzen.domain.model.VehicleProfile
import com.obnolio.readzen.engine.evaluation.EarningsCalculator
import com.obnolio.readzen.engine.evaluation.NetProfitCalculator
import com.obnolio.readzen.engine.evaluation.OrderEvaluator
import com.obnolio.readzen.engine.grab.FilterEngine
import com.obnolio.readzen.engine.rate.AcceptanceRateManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The acceptance-rate rules and the evaluation rules as written. */
@RunWith(AndroidJUnit4::class)
class EngineRulesTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.inMemoryDatabaseBuilder(ctx, ReadZenDatabase::class.java).allowMainThreadQueries().build()

    @After fun close() = db.close()

    private fun order(fare: Double, minutes: Int, pickup: Int, miles: Double, rating: Float = 0f, surge: Float = 1f) =
        Order(platform = Platform.UBER, orderType = OrderType.RIDE, fare = fare, estimatedDurationMin = minutes,
            pickupDurationMin = pickup, distanceMiles = miles, riderRating = rating, surgeMultiplier = surge, surgeBonus = 2.0)

    @Test
    fun earningsAndNetProfit() {
        val e = EarningsCalculator()
        val o = order(20.0, 30, 10, 10.0)
        assertEquals(30.0, e.calculateDollarPerHour(o), 1e-9)
        assertEquals(2.0, e.calculateDollarPerMile(o), 1e-9)
        assertEquals(0.0, e.calculateDollarPerHour(order(20.0, 0, 0, 1.0)), 1e-9)
        assertEquals(0.0, e.calculateDollarPerMile(order(20.0, 10, 0, 0.0)), 1e-9)
        val half = VehicleProfile(vehicleType = "EV", maintenanceCostPerMile = 0.3, depreciationPerMile = 0.18)
        assertEquals(75.0, e.calculateProfitMargin(20.0, 10.0, half), 1e-9)
        assertEquals(20.0, e.compareToBaseline(30.0, 25.0), 1e-9)
        assertEquals(0.0, e.compareToBaseline(30.0, 0.0), 1e-9)

        val n = NetProfitCalculator()
        // Defaults cost 0.29/mi; gross adds the surge bonus: 22 - 2.9 = 19.1 over 40 min.
        assertEquals(19.1, n.calculateNetProfit(o, VehicleProfile()), 1e-9)
        assertEquals(28.65, n.calculateNetPerHour(o, VehicleProfile()), 1e-9)
        assertTrue(n.calculateNetPerHour(order(1.0, 10, 0, 30.0), VehicleProfile()) < 0)
    }

    @Test
    fun filterStopsAtTheFirstFailedCheck() {
        val f = FilterEngine()
        assertTrue(f.passesAllFilters(5.0, 3.0f, 50.0).passed)
        assertEquals("Fare \$7.5 < minimum \$8.0", f.passesAllFilters(7.5, 3.0f, 50.0, minAmount = 8.0, minRating = 4f).reason)
        assertEquals("Rating 3.0 < minimum 4.0", f.passesAllFilters(9.0, 3.0f, 50.0, minAmount = 8.0, minRating = 4f, maxDistance = 10.0).reason)
        // Unknown rating and distance (0) pass.
        assertTrue(f.passesAllFilters(9.0, 0f, 0.0, minAmount = 8.0, minRating = 4f, maxDistance = 10.0).passed)
        assertFalse(f.passesAllFilters(9.0, 0f, 12.0, maxDistance = 10.0).passed)
        assertFalse(f.passesAllFilters(9.0, 0f, 1.0, dollarPerHour = 19.0, minDollarPerHour = 20.0).passed)
        assertFalse(f.passesAllFilters(9.0, 0f, 1.0, dollarPerMile = 0.9, minDollarPerMile = 1.0).passed)
    }

    @Test
    fun acceptanceRateOverTheNewestDecisions() = runBlocking {
        val dao = db.orderDao()
        val now = System.currentTimeMillis()
        // 101 decisions: the oldest (a decline) falls out of the 100-wide window; pending never counts.
        repeat(101) { i ->
            val status = if (i == 0 || i % 10 == 1) "DECLINED" else "ACCEPTED"
            dao.insert(OrderEntity(id = "o$i", platform = "UBER", orderType = "RIDE", status = status, createdAt = now - (101 - i) * 1000L))
        }
        dao.insert(OrderEntity(id = "p", platform = "UBER", orderType = "RIDE", status = "PENDING", createdAt = now))
        val rate = AcceptanceRateManager(dao)
        rate.refreshRate()
        assertEquals(90 to 100, rate.currentRate.value.accepted to rate.currentRate.value.total)
        assertEquals(RateStatus.SAFE, rate.currentRate.value.status)
        assertEquals(0, rate.acceptsNeededForSafe())
        assertFalse(rate.shouldForceAccept(order(10.0, 10, 0, 1.0)).shouldAccept)

        // 90/100: a decline gives 89.1%, under a 0.9 warning line but over danger.
        rate.updateSettings(AcceptanceRateSettings(safeThreshold = 0.95f, warningThreshold = 0.9f, dangerThreshold = 0.5f))
        val warning = rate.shouldForceAccept(order(10.0, 10, 0, 1.0))
        assertTrue(!warning.shouldAccept && warning.warningMessage.startsWith("⚠️ Warning: Rate will drop to 89.1%"))
        assertEquals(RateStatus.WARNING, rate.currentRate.value.status)
        assertEquals(100, rate.acceptsNeededForSafe())

        rate.updateSettings(AcceptanceRateSettings(dangerThreshold = 0.895f))
        assertTrue(rate.shouldForceAccept(order(10.0, 10, 0, 1.0)).shouldAccept)
        rate.updateSettings(AcceptanceRateSettings(dangerThreshold = 0.895f, autoAcceptOnDanger = false))
        val danger = rate.shouldForceAccept(order(10.0, 10, 0, 1.0))
        assertTrue(!danger.shouldAccept && danger.warningMessage.startsWith("⚠️ DANGER"))
        rate.updateSettings(AcceptanceRateSettings(isProtectionEnabled = false, dangerThreshold = 0.895f))
        assertEquals("", rate.shouldForceAccept(order(10.0, 10, 0, 1.0)).warningMessage)
    }

    @Test
    fun evaluatorScoresTiersAndReasons() = runBlocking {
        val evaluator = OrderEvaluator(EarningsCalculator(), NetProfitCalculator(), db.orderDao(), db.earningDao(), SettingsRepository(ctx), ctx)
        val strong = evaluator.evaluate(order(40.0, 15, 0, 8.0, rating = 4.95f, surge = 2.0f))
        assertEquals(Recommendation.STRONG_ACCEPT, strong.recommendation)
        assertEquals(160.0, strong.dollarPerHour, 1e-9)
        assertEquals(42.0 - 8 * 0.29, strong.netProfit, 1e-9)
        assertEquals("Excellent offer. About \$160.00/hr, \$5.00/mi. Surge 2.0x. Highly rated rider. Well above the average hourly rate.", strong.reasoning)

        val poor = evaluator.evaluate(order(3.0, 40, 20, 10.0, rating = 3.5f))
        assertTrue(poor.score < 40 && poor.recommendation >= Recommendation.DECLINE)
        assertTrue(poor.reasoning.contains("Low rider rating (3.5).") && poor.reasoning.endsWith("Below the average hourly rate."))

        val ranked = evaluator.evaluateBatch(listOf(poor.order, strong.order))
        assertEquals(listOf(strong.order, poor.order), ranked.map { it.order })
    }
}
