/*
 * Builds the app's top-level navigation shell: it reads the auth state and the engine-running
 * flag, picks the start screen, and redirects whenever auth changes. It also moves from Home to
 * the driver map when the engine starts. A Scaffold shows a bottom bar and a centred engine toggle
 * only on the main app routes, and hosts the NavHost whose graph receives the live auth State, the
 * controller, a permission manager and the view model. EngineToggleButton, QuantumBottomBar and
 * NavTab draw that chrome and report taps through the callbacks they are given.
 */
package com.obnolio.readzen.ui.navigation

import android.util.Log
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Dashboard
import androidx.compose.material.icons.outlined.Map
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.rounded.Dashboard
import androidx.compose.material.icons.rounded.FlashOff
import androidx.compose.material.icons.rounded.FlashOn
import androidx.compose.material.icons.rounded.Map
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.obnolio.readzen.R
import com.obnolio.readzen.data.remote.AuthManager
import com.obnolio.readzen.data.remote.AuthState
import com.obnolio.readzen.engine.permissions.PermissionManager
import com.obnolio.readzen.ui.theme.EnergyOrange
import com.obnolio.readzen.ui.theme.EnergyOrangeLight

@Composable
fun ReadZenNavHost(
    authManager: AuthManager,
    permissionManager: PermissionManager? = null,
    viewModel: MainNavViewModel = hiltViewModel()
) {
    // The State object is kept as well as its delegated value so the nav graph can read the
    // current auth state itself instead of a snapshot taken here.
    val authStateHolder = authManager.authState.collectAsState()
    val authState by authStateHolder
    val navController = rememberNavController()
    val isEngineRunning by viewModel.isEngineRunning.collectAsState()

    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // Null until the graph has a current entry; null is not in the bottom-bar list below, so the
    // bar and button stay hidden.
    val currentRoute = navBackStackEntry?.destination?.route

    // Recomputed only when authState changes; Loading maps to Auth, so a user still being checked
    // starts on the auth screen.
    val startDest = remember(authState) {
        when (authState) {
            is AuthState.NotLoggedIn -> Screen.Auth.route
            is AuthState.NeedsSubscription -> Screen.Subscription.route
            is AuthState.Authenticated -> Screen.PermissionGate.route
            is AuthState.Loading -> Screen.Auth.route
        }
    }

    // Auto-navigate to Driver Map when engine starts
    LaunchedEffect(isEngineRunning) {
        // currentRoute is the value captured when the flag changed, and the effect reruns only on
        // a flag change. Starting the engine while on Settings does not navigate, and returning to
        // Home later with the engine already running does not either.
        if (isEngineRunning && currentRoute == Screen.Home.route) {
            navController.navigate(Screen.DriverMap.route, SingleTopNavOptions)
        }
    }

    // Auth state navigation
    LaunchedEffect(authState) {
        // Any Throwable from reading or changing the destination is logged and swallowed, so that
        // redirect is skipped rather than crashing the composition.
        try {
            // Reads the controller directly at the moment the effect runs, not the currentRoute
            // captured during composition.
            val dest = navController.currentDestination?.route
            when {
                // Each redirect uses PopToStartNavOptions and is skipped when already on the
                // target, so a repeated auth emission does not navigate to the same screen again.
                authState is AuthState.NotLoggedIn -> {
                    if (dest != Screen.Auth.route) {
                        navController.navigate(Screen.Auth.route, PopToStartNavOptions)
                    }
                }
                authState is AuthState.NeedsSubscription -> {
                    if (dest != Screen.Subscription.route) {
                        navController.navigate(Screen.Subscription.route, PopToStartNavOptions)
                    }
                }
                // Authenticated users may stay on PermissionGate or Home; from any other route,
                // for example Settings, they are sent to PermissionGate. Loading has no branch, so
                // it leaves the current screen alone.
                authState is AuthState.Authenticated -> {
                    if (dest != Screen.PermissionGate.route && dest != Screen.Home.route) {
                        navController.navigate(Screen.PermissionGate.route, PopToStartNavOptions)
                    }
                }
            }
        } catch (e: Throwable) {
            Log.w("ReadZenNav", "Navigation error: ${e.message}")
        }
    }

    // Auth, Subscription and PermissionGate are absent from this list, so the bar and engine
    // button are hidden on those screens.
    val showBottomBar = currentRoute in listOf(
        Screen.Home.route,
        Screen.Settings.route, Screen.Evaluation.route,
        Screen.AcceptanceRate.route, Screen.GeoFence.route,
        Screen.Reservation.route, Screen.Strategy.route,
        Screen.Permissions.route, Screen.Heatmap.route,
        Screen.DriverMap.route
    )

    Scaffold(
        bottomBar = {
            if (showBottomBar) {
                // The three tab callbacks are rebuilt from navController on every recomposition of
                // the bottom bar.
                QuantumBottomBar(
                    currentRoute = currentRoute,
                    onHomeClick = NavigateHome(navController),
                    onMapClick = NavigateDriverMap(navController),
                    onSettingsClick = NavigateSettings(navController)
                )
            }
        },
        floatingActionButton = {
            if (showBottomBar) {
                // The toggle is shown under the same condition as the bar, so both always appear
                // and disappear together.
                EngineToggleButton(isEngineRunning, ToggleEngine(viewModel))
            }
        },
        floatingActionButtonPosition = FabPosition.Center,
        containerColor = MaterialTheme.colorScheme.background
    ) { innerPadding ->
        NavHost(
            navController = navController,
            startDestination = startDest,
            modifier = Modifier.padding(innerPadding),
            builder = { readZenNavGraph(authStateHolder, navController, permissionManager ?: viewModel.permissionManager, viewModel) }
        )
    }
}

// ── Engine Toggle Button ──

@Composable
fun EngineToggleButton(isEngineRunning: Boolean, onToggleClick: () -> Unit) {
    // Idle shrinks the button to 92% and running springs it back to full size, giving a visible
    // pulse whenever the state flips.
    val scale by animateFloatAsState(
        targetValue = if (isEngineRunning) 1f else 0.92f,
        animationSpec = spring(stiffness = 400f),
        label = "toggleScale"
    )

    // The 20dp downward offset lowers the centred button onto the bar. Running raises the shadow
    // from 4dp to 12dp with an orange ambient tint. The idle gradient uses one colour twice, so it
    // renders flat. Passing a null indication removes the press ripple.
    Box(
        modifier = Modifier
            .offset(y = 20.dp)
            .size(56.dp)
            .scale(scale)
            .shadow(
                elevation = if (isEngineRunning) 12.dp else 4.dp,
                shape = CircleShape,
                ambientColor = if (isEngineRunning) EnergyOrange.copy(alpha = 0.4f) else Color.Transparent
            )
            .clip(CircleShape)
            .background(
                if (isEngineRunning)
                    Brush.verticalGradient(listOf(EnergyOrange, EnergyOrangeLight))
                else
                    Brush.verticalGradient(listOf(MaterialTheme.colorScheme.surfaceVariant, MaterialTheme.colorScheme.surfaceVariant))
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { onToggleClick() },
        contentAlignment = Alignment.Center
    ) {
        // The icon shows the action a tap will take: FlashOff while running and FlashOn while
        // idle.
        Icon(
            imageVector = if (isEngineRunning) Icons.Rounded.FlashOff else Icons.Rounded.FlashOn,
            contentDescription = stringResource(R.string.toggle_engine),
            modifier = Modifier.size(28.dp),
            tint = if (isEngineRunning) Color.White else MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

// ── Bottom Bar ──

@Composable
fun QuantumBottomBar(
    currentRoute: String?,
    onHomeClick: () -> Unit,
    onMapClick: () -> Unit,
    onSettingsClick: () -> Unit
) {
    // Only the top corners are rounded, so the bar sits flush with the bottom edge while its 12dp
    // shadow falls on the content above it.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        color = MaterialTheme.colorScheme.surface,
        tonalElevation = 0.dp,
        shadowElevation = 12.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each tab is selected by exact route match. Heatmap shows the bar but matches no tab,
            // so no tab is highlighted there.
            NavTab(Icons.Outlined.Dashboard, Icons.Rounded.Dashboard, stringResource(R.string.nav_home),
                currentRoute == Screen.Home.route, onHomeClick)
            NavTab(Icons.Outlined.Map, Icons.Rounded.Map, stringResource(R.string.nav_map),
                currentRoute == Screen.DriverMap.route, onMapClick)
            // Settings stays highlighted on any of its sub-screens, such as Evaluation or
            // GeoFence, so the user sees which section they are in.
            NavTab(Icons.Outlined.Settings, Icons.Rounded.Settings, stringResource(R.string.nav_settings),
                currentRoute == Screen.Settings.route || currentRoute == Screen.Evaluation.route ||
                currentRoute == Screen.AcceptanceRate.route || currentRoute == Screen.GeoFence.route ||
                currentRoute == Screen.Reservation.route || currentRoute == Screen.Strategy.route ||
                currentRoute == Screen.Permissions.route, onSettingsClick)
        }
    }
}

@Composable
fun NavTab(icon: ImageVector, selectedIcon: ImageVector, label: String, isSelected: Boolean, onClick: () -> Unit) {
    // The colour fades between orange and the neutral variant on selection changes, and the same
    // value tints both icon and label.
    val tint by animateColorAsState(
        targetValue = if (isSelected) EnergyOrange else MaterialTheme.colorScheme.onSurfaceVariant,
        label = "navTint"
    )
    // The clip to a 12dp rounded shape comes before clickable, so the touch target takes the
    // rounded outline. Padding after it enlarges the tappable area around the icon and text.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Icon(
            imageVector = if (isSelected) selectedIcon else icon,
            contentDescription = label,
            modifier = Modifier.size(24.dp),
            tint = tint
        )
        // A 2dp gap separates the 24dp icon from its 10sp label. The selected tab also switches to
        // the filled icon and bold text.
        Spacer(modifier = Modifier.height(2.dp))
        Text(
            text = label,
            style = MaterialTheme.typography.labelSmall,
            color = tint,
            fontSize = 10.sp,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
        )
    }
}
