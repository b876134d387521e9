package com.obnolio.readzen.engine

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.content.Context
import android.graphics.Typeface
import android.os.Looper
import android.os.Process
import android.service.notification.StatusBarNotification
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.obnolio.readzen.TestSupport
import com.obnolio.readzen.data.local.ReadZenDatabase
import com.obnolio.readzen.domain.model.Order
import com.obnolio.readzen.domain.model.OrderStatus
import com.obnolio.readzen.domain.model.OrderType
import com.obnolio.readzen.domain.model.Platform
import com.obnolio.readzen.engine.accessibility.ReadZenAccessibilityService
import com.obnolio.readzen.engine.notification.OverlayService
import com.obnolio.readzen.engine.notification.ReadZenNotificationListener
import com.obnolio.readzen.ui.screens.dashboard.DashboardViewModel
import com.obnolio.readzen.ui.screens.geofence.GeoFenceViewModel
import com.obnolio.readzen.ui.screens.rate.AcceptanceRateViewModel
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

/**
 * Offers, alerts, the foreground service, reservation grab and the dashboard's engine actions:
 * the app is started from its launcher intent, the dashboard's own view model drives the engine,
 * and the engine is the app's singleton (through the accessibility service's entry point).
 */
@RunWith(AndroidJUnit4::class)
class EngineTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var scenario: ActivityScenario<Activity>
    private lateinit var dash: DashboardViewModel
    private val engine by lazy {
        EntryPointAccessors.fromApplication(app, ReadZenAccessibilityService.AccessibilityEntryPoint::class.java)
            .coreEngineManager()
    }
    /** A second handle on the app's database file, to read what the engine stored. */
    private val db by lazy {
        Room.databaseBuilder(app, ReadZenDatabase::class.java, ReadZenDatabase.DATABASE_NAME).build()
    }

    @Before fun launch() {
        scenario = TestSupport.launchApp()
        dash = vm()
    }

    @After fun close() {
        engine.stop()
        scenario.close()
    }

    @Test
    fun testOrderAndStressTestAreEvaluatedStoredAndCounted() {
        dash.triggerTestOrder(Platform.UBER)
        waitFor { engine.lastEvaluation.value != null }
        assertTrue(engine.isEngineRunning.value)
        // Empty history: a decline would drop the rate to 0%, so protection accepts it.
        val first = engine.lastEvaluation.value!!
        assertEquals(OrderStatus.ACCEPTED, first.order.status)
        waitFor { engine.ordersToday.value == 1 }
        assertEquals(first.order.fare, engine.todayEarnings.value, 0.001)
        assertEquals(first.netProfit, engine.netProfit.value, 0.001)

        dash.runStressTest()
        waitFor { engine.sessionStats.value.totalOffered == 11 && !engine.isStressTestRunning.value }
        val stats = engine.sessionStats.value
        assertEquals(6 to 5, stats.uberOffered to stats.lyftOffered)
        // The second offer is forced too (1/2 < 65%); from 2/3 on the rate is above danger.
        assertEquals(2, stats.totalAccepted)
        assertEquals(2, engine.ordersToday.value)
        val stored = runBlocking { db.orderDao().getAllOrders().first() }
        assertEquals(11, stored.size)
        assertEquals(9, stored.count { it.status == "PENDING" })

        dash.clearOrder()
        assertEquals(null, engine.lastEvaluation.value)
    }

    @Test
    fun rejectZoneAndBlacklistDeclineWithTheReason() {
        dash.triggerTestOrder(Platform.UBER)
        waitFor { engine.lastEvaluation.value != null }
        val geo = vm<GeoFenceViewModel>()
        geo.addCircleZone("Beverly Hills", 34.0815, -118.4135, 500.0)
        geo.addToBlacklist("Santa Monica Pier")
        waitFor { engine.rejectZones.value.isNotEmpty() && runBlocking { db.blacklistDao().isBlacklisted("Santa Monica Pier") } }

        val lyft = offerVia { dash.triggerTestOrder(Platform.LYFT) }
        assertEquals(OrderStatus.DECLINED, lyft.order.status)
        assertTrue(lyft.reasoning.startsWith("Destination in reject zone: Beverly Hills"))
        val uber = offerVia { dash.triggerTestOrder(Platform.UBER) }
        assertEquals(OrderStatus.DECLINED, uber.order.status)
        assertTrue(uber.reasoning.startsWith("Address is blacklisted: Santa Monica Pier"))
        assertEquals(2, engine.sessionStats.value.totalDeclined)
    }

    @Test
    fun protectionAutoAcceptAndPlatformSwitches() {
        val poor = offer(Platform.UBER, fare = 3.0, minutes = 40, miles = 10.0, rating = 4.0f)
        val forced = offerVia { runBlocking { engine.processNewOffer(poor, Platform.UBER) } }
        assertEquals(OrderStatus.ACCEPTED, forced.order.status)
        assertTrue(forced.reasoning.contains("Auto-accepting to protect your account"))

        vm<AcceptanceRateViewModel>().toggleProtection()
        val pending = offerVia { runBlocking { engine.processNewOffer(poor.copy(id = "poor2"), Platform.UBER) } }
        assertEquals(OrderStatus.PENDING, pending.order.status)

        val good = offer(Platform.LYFT, fare = 40.0, minutes = 15, miles = 8.0, rating = 4.95f)
        assertEquals(OrderStatus.PENDING, offerVia { runBlocking { engine.processNewOffer(good, Platform.LYFT) } }.order.status)
        dash.toggleAutoAccept(Platform.LYFT)
        val accepted = offerVia { runBlocking { engine.processNewOffer(good.copy(id = "good2"), Platform.LYFT) } }
        assertEquals(OrderStatus.ACCEPTED, accepted.order.status)

        dash.togglePlatform(Platform.LYFT)
        val offered = engine.sessionStats.value.totalOffered
        runBlocking { engine.processNewOffer(good.copy(id = "skipped"), Platform.LYFT) }
        assertEquals(offered, engine.sessionStats.value.totalOffered)
        assertEquals(null, runBlocking { db.orderDao().getOrderById("skipped") })
    }

    @Test
    fun uberNotificationAndLyftAccessibilityEventReachTheEngine() {
        engine.start()
        val notification = Notification.Builder(app, "offers")
            .setContentTitle("New trip request")
            .setContentText("\$18.50 · 6.2 mi · 22 min")
            .build()
        val sbn = StatusBarNotification(
            Platform.UBER.packageName, Platform.UBER.packageName, 7, null, 1000, 0,
            notification, Process.myUserHandle(), null, System.currentTimeMillis()
        )
        val uber = offerVia { ReadZenNotificationListener().onNotificationPosted(sbn) }
        assertEquals(Platform.UBER to 18.5, uber.order.platform to uber.order.fare)
        assertEquals(6.2 to 22, uber.order.distanceMiles to uber.order.estimatedDurationMin)
        // Styled text, with the minutes before the miles.
        val styled = SpannableString("\$12.00 · 9 min · 3.1 mi").apply { setSpan(StyleSpan(Typeface.BOLD), 0, 6, 0) }
        val styledSbn = StatusBarNotification(
            Platform.UBER.packageName, Platform.UBER.packageName, 8, null, 1000, 0,
            Notification.Builder(app, "offers").setContentTitle("New trip request").setContentText(styled).build(),
            Process.myUserHandle(), null, System.currentTimeMillis()
        )
        val styledOffer = offerVia { ReadZenNotificationListener().onNotificationPosted(styledSbn) }
        assertEquals(listOf(12.0, 3.1, 9.0), with(styledOffer.order) { listOf(fare, distanceMiles, estimatedDurationMin.toDouble()) })

        val service = Robolectric.buildService(ReadZenAccessibilityService::class.java).create().get()
        shadowOf(service).setRootInActiveWindow(AccessibilityNodeInfo().apply {
            packageName = Platform.LYFT.packageName
            text = "Lyft \$24.00 4.90 ★ Pickup 5 min (1.5 mi) Trip 25 min (9.0 mi)"
        })
        val event = AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED).apply {
            packageName = Platform.LYFT.packageName
        }
        val lyft = offerVia { service.onAccessibilityEvent(event) }
        assertEquals(Platform.LYFT to 24.0, lyft.order.platform to lyft.order.fare)
        assertEquals(listOf(9.0, 25.0, 5.0, 4.9), with(lyft.order) {
            listOf(distanceMiles, estimatedDurationMin.toDouble(), pickupDurationMin.toDouble(), riderRating.toDouble())
        }.map { Math.round(it * 100) / 100.0 })
        // The same card again (a content change) is not a new offer.
        val offered = engine.sessionStats.value.totalOffered
        service.onAccessibilityEvent(event)
        Thread.sleep(300)
        assertEquals(offered, engine.sessionStats.value.totalOffered)

        // Uber's layout: the trip minutes ("17 min") are not a distance.
        shadowOf(service).setRootInActiveWindow(AccessibilityNodeInfo().apply {
            packageName = Platform.UBER.packageName
            text = "\$14.75 4.88 ★ 5.4 mi 17 min"
        })
        val uberCard = offerVia {
            service.onAccessibilityEvent(AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED).apply {
                packageName = Platform.UBER.packageName
            })
        }
        assertEquals(5.4 to 17, uberCard.order.distanceMiles to uberCard.order.estimatedDurationMin)
    }

    @Test
    fun overlayShowsTheEvaluationAndForegroundServiceStartsAndStops() {
        ShadowSettings.setCanDrawOverlays(true)
        dash.toggleEngine()
        val start = shadowOf(app).nextStartedService
        assertEquals("com.obnolio.readzen.START_SERVICE", start.action)
        val foreground = Robolectric.buildService(CoreForegroundService::class.java, start).create().startCommand(0, 1)
        assertTrue(shadowOf(foreground.get()).lastForegroundNotification != null)

        val evaluation = offerVia { dash.triggerTestOrder(Platform.LYFT) }
        val intent = shadowOf(app).allStartedServices.last { it.component?.className == OverlayService::class.java.name }
        val overlay = Robolectric.buildService(OverlayService::class.java, intent).create().startCommand(0, 1).get()
        val wm = shadowOf(overlay.getSystemService(Context.WINDOW_SERVICE) as WindowManager) as ShadowWindowManagerImpl
        // The activity's window is there too; the overlay is the last one added.
        val window = wm.views.last()
        val texts = texts(window)
        assertTrue(texts.any { it.startsWith("Score ${evaluation.score} · ") })
        assertTrue(texts.contains(String.format(java.util.Locale.US, "$%.2f/hr · $%.2f/mi", evaluation.dollarPerHour, evaluation.dollarPerMile)))
        assertTrue(texts.contains(evaluation.reasoning))
        views(window).first { it is Button && it.text == "Close" }.performClick()
        assertFalse(wm.views.contains(window))
        assertTrue(shadowOf(overlay).isStoppedBySelf)

        dash.toggleEngine()
        val stop = shadowOf(app).allStartedServices.last { it.component?.className == CoreForegroundService::class.java.name }
        assertEquals("com.obnolio.readzen.STOP_SERVICE", stop.action)
        foreground.withIntent(stop).startCommand(0, 2)
        assertTrue(shadowOf(foreground.get()).isForegroundStopped && shadowOf(foreground.get()).isStoppedBySelf)
    }

    @Test
    fun grabEngineGrabsAPassingReservationAndLogsAFilteredOne() {
        dash.triggerTestOrder(Platform.UBER)
        waitFor { engine.lastEvaluation.value != null }
        val listener = ReadZenNotificationListener()
        listOf("\$32.00 · 8 mi · 40 min", "\$6.00 · 3 mi · 20 min").forEachIndexed { i, text ->
            val n = Notification.Builder(app, "offers").setContentTitle("Scheduled ride").setContentText(text).build()
            listener.onNotificationPosted(StatusBarNotification(Platform.LYFT.packageName, Platform.LYFT.packageName,
                i, null, 1000, 0, n, Process.myUserHandle(), null, System.currentTimeMillis()))
        }
        waitFor { runBlocking { db.reservationDao().getAvailableReservations().first().size == 2 } }

        dash.toggleReservationGrab()
        waitFor { dash.grabStats.value.totalGrabbed == 1 && dash.grabStats.value.totalFiltered == 1 }
        assertTrue(dash.isGrabActive.value)
        val logs = runBlocking { db.grabLogDao().getRecentLogs(10).first() }
        assertEquals(setOf("GRABBED", "FILTERED"), logs.map { it.action }.toSet())
        assertEquals("Fare \$6.0 < minimum \$10.0", logs.single { it.action == "FILTERED" }.filterReason)
        assertEquals(1, runBlocking { db.grabLogDao().getGrabbedCountSince(0) })
        dash.toggleReservationGrab()
        assertEquals(false, dash.isGrabActive.value)
    }

    private inline fun <reified T : ViewModel> vm(): T {
        var model: T? = null
        scenario.onActivity { model = ViewModelProvider(it as ComponentActivity)[T::class.java] }
        return model!!
    }

    /** Runs [action] and waits for the evaluation of the offer it brings to the engine. */
    private fun offerVia(action: () -> Unit): com.obnolio.readzen.domain.model.OrderEvaluation {
        val before = engine.lastEvaluation.value
        action()
        waitFor { engine.lastEvaluation.value.let { it != null && it !== before } }
        return engine.lastEvaluation.value!!
    }

    private fun offer(platform: Platform, fare: Double, minutes: Int, miles: Double, rating: Float) = Order(
        platform = platform, orderType = OrderType.RIDE, fare = fare, estimatedDurationMin = minutes,
        distanceMiles = miles, riderRating = rating, surgeMultiplier = if (fare > 20) 2.0f else 1.0f
    )

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private fun texts(v: View) = views(v).filter { it is TextView && it !is Button }.map { (it as TextView).text.toString() }
}
