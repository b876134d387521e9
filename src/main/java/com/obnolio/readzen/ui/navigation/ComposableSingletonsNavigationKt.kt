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
    internal val lambda_1: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        AuthScreen {}
    }

    /**
     * Kept in an object val, so one lambda instance serves this destination on every
     * recomposition; the back-stack entry is ignored, so no route arguments reach the screen.
     */
    internal val lambda_2: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        DriverMapScreen()
    }

    /**
     * As with the map destination, nothing is read from the entry; the screen gets no arguments.
     */
    internal val lambda_3: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        HeatmapScreen()
    }

    internal val lambda_4: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        EvaluationScreen()
    }

    internal val lambda_5: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        AcceptanceRateScreen()
    }

    internal val lambda_6: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        GeoFenceScreen()
    }

    internal val lambda_7: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        ReservationScreen()
    }
}
