/*
 * Builds the dashboard grid when invoked with a LazyGridScope, adding one item per card in call
 * order. Each item lambda reads its State's value when it runs, and Compose re-runs it when that
 * value changes. The only call out of the grid is the engine toggle, which goes to the view model.
 */
package com.obnolio.readzen.ui.dashboard

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.TrendingUp
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.obnolio.readzen.domain.model.AcceptanceRateInfo
import com.obnolio.readzen.domain.model.RateStatus
import com.obnolio.readzen.engine.login.PlatformLoginState
import com.obnolio.readzen.ui.screens.dashboard.DashboardViewModel
import com.obnolio.readzen.ui.theme.EnergyRed
import com.obnolio.readzen.ui.theme.FreshGreenLight
import com.obnolio.readzen.ui.theme.SoftOrange
import java.util.Locale

/**
 * Bento grid body of the dashboard: profit card (full width), net $/hr and acceptance-rate cards,
 * the platform status row (full width) and two trailing items.
 */
internal class ReadZenDashboardGridContent(
    private val netProfit: State<Double>,
    private val todayEarnings: State<Double>,
    private val ordersToday: State<Int>,
    private val currentRate: State<AcceptanceRateInfo>,
    private val isRunning: State<Boolean>,
    private val uberLoginState: State<PlatformLoginState>,
    private val lyftLoginState: State<PlatformLoginState>,
    private val viewModel: DashboardViewModel
) : Function1<LazyGridScope, Unit> {
    /**
     * The grid shows items in the order these calls add them, so reordering the calls reorders the
     * dashboard. No item is given a key.
     */
    override fun invoke(scope: LazyGridScope) {
        scope.item(
            span = {
                GridItemSpan(2)
            }
        ) {
            // Locale.US with two decimals keeps a dot as the decimal separator on every device, so
            // 12.5 shows as "$12.50".
            BentoCard(
                title = "Today's Net Profit",
                value = "$${String.format(Locale.US, "%.2f", netProfit.value)}",
                subtitle = "Gross: $${String.format(Locale.US, "%.2f", todayEarnings.value)} | Orders: ${ordersToday.value}",
                icon = Icons.Default.AccountBalanceWallet,
                backgroundColor = MaterialTheme.colorScheme.primaryContainer
            )
        }

        // With 10 orders and 33.0 net, the hours are 3.3 and the card shows "$10.00". A count of
        // zero or less skips the division and shows "$0.00".
        scope.item {
            // Estimated hours worked: roughly 0.33 h per order
            val netDph =
                if (ordersToday.value > 0) netProfit.value / (ordersToday.value * 0.33) else 0.0
            BentoCard(
                title = "Net $/hr (Est)",
                value = "$${String.format(Locale.US, "%.2f", netDph)}",
                icon = Icons.Default.Timer,
                backgroundColor = MaterialTheme.colorScheme.secondaryContainer
            )
        }

        scope.item {
            // Both `when` expressions are used as values, so each must cover every status. A new
            // status therefore needs a branch in each one.
            val rateStatusText = when (currentRate.value.status) {
                RateStatus.SAFE -> "Status: Safe"
                RateStatus.WARNING -> "Status: Warning"
                RateStatus.DANGER -> "Status: Danger!"
            }
            val rateColor = when (currentRate.value.status) {
                RateStatus.SAFE -> FreshGreenLight
                RateStatus.WARNING -> SoftOrange
                RateStatus.DANGER -> EnergyRed
            }
            // The rate is a fraction scaled to a percent and cut by toInt, so 0.876 shows as
            // "87%". The status colour is drawn at 20% alpha.
            BentoCard(
                title = "A.R. Status",
                value = "${(currentRate.value.currentRate * 100).toInt()}%",
                subtitle = rateStatusText,
                icon = Icons.AutoMirrored.Filled.TrendingUp,
                backgroundColor = rateColor.copy(alpha = 0.2f)
            )
        }

        scope.item(
            span = {
                GridItemSpan(2)
            }
        ) {
            // The row receives plain values read from the login states. Its toggle ignores the
            // switch's new value and only calls toggleEngine.
            PlatformStatusRow(
                isRunning = isRunning.value,
                uberConnected = uberLoginState.value.isLoggedIn,
                lyftConnected = lyftLoginState.value.isLoggedIn,
                onToggle = { viewModel.toggleEngine() }
            )
        }

        // The two Spacer items add 80 dp of empty height each and draw nothing.
        scope.item {
            Spacer(Modifier.height(80.dp))
        }

        scope.item {
            Spacer(Modifier.height(80.dp))
        }
    }
}
