/*
 * Holds one composable lambda per navigation destination, each typed as an AnimatedContentScope
 * extension that takes a NavBackStackEntry, so a navigation graph can pass it as that
 * destination's content. None of the lambdas reads the back stack entry or uses the animation
 * scope, so no route argument reaches any screen from here.
 */
package com.obnolio.readzen.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.obnolio.readzen.ui.heatmap.HeatmapScreen
import com.obnolio.readzen.ui.screens.auth.AuthScreen
import com.obnolio.readzen.ui.screens.evaluation.EvaluationScreen
import com.obnolio.readzen.ui.screens.geofence.GeoFenceScreen
import com.obnolio.readzen.ui.screens.map.DriverMapScreen
import com.obnolio.readzen.ui.screens.rate.AcceptanceRateScreen
import com.obnolio.readzen.ui.screens.reservation.ReservationScreen

/**
 * 내비게이션 그래프의 각 목적지에서 사용하는 컴포저블 콘텐츠.
 */
internal object `ComposableSingletons$NavigationKt` {

    // 인증 화면: 완료 콜백은 아무 동작도 하지 않음
    internal val authContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        AuthScreen {}
    }

    /**
     * Kept as a val on a singleton object, so this lambda is created once and the same instance is
     * reused wherever the graph is built.
     */
    internal val driverMapContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        DriverMapScreen()
    }

    internal val heatmapContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        HeatmapScreen()
    }

    internal val evaluationContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        EvaluationScreen()
    }

    internal val acceptanceRateContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        AcceptanceRateScreen()
    }

    internal val geoFenceContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        GeoFenceScreen()
    }

    /**
     * As with every entry here, the route's arguments are not read, and ReservationScreen is
     * called with no parameters.
     */
    internal val reservationContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        ReservationScreen()
    }
}
