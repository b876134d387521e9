/*
 * Builds the app's Material 3 theme from a fixed color palette, a light and a dark color scheme
 * and one typography set, then applies it through ReadZenTheme. ReadZenTheme turns a ThemeMode
 * into a dark or light decision and picks the matching scheme. After each composition it finds the
 * host Activity's window and colors the system bars to match. It then passes the scheme and
 * typography to MaterialTheme for the given content. The palette values and the semantic aliases
 * are public; both schemes and the typography are private to this file.
 */
package com.obnolio.readzen.ui.theme

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import com.obnolio.readzen.engine.preferences.ThemeMode

// Energy palette - vibrant and fresh
val EnergyOrange = Color(0xFFFF6F00)
val EnergyOrangeLight = Color(0xFFFF8F00)
val EnergyOrangeSurface = Color(0xFFFFF3E0)
val EnergyOrangeDarkSurface = Color(0xFF2A1A00)

val TechBlue = Color(0xFF1976D2)
val TechBlueLight = Color(0xFF2196F3)

val FreshGreen = Color(0xFF388E3C)
val FreshGreenLight = Color(0xFF4CAF50)

val SoftOrange = Color(0xFFFBC02D)
val SoftOrangeLight = Color(0xFFFFEB3B)

val EnergyRed = Color(0xFFD32F2F)
val EnergyRedLight = Color(0xFFEF5350)

// Semantic aliases
val ReadZenPrimary = EnergyOrange
/**
 * Each alias points at a palette value, so changing a palette color also changes every alias built
 * on it; ReadZenOrange chains through ReadZenPrimary to EnergyOrange.
 */
val ReadZenPrimaryVariant = EnergyOrangeLight
val ReadZenSecondary = TechBlue
val ReadZenAccent = Color(0xFF8B5CF6)
val ReadZenGreen = FreshGreenLight
val ReadZenBlue = TechBlueLight
val ReadZenYellow = SoftOrange
val ReadZenOrange = ReadZenPrimary
val ReadZenRed = EnergyRedLight

/**
 * Color roles not passed here keep the defaults of lightColorScheme.
 */
private val LightColorScheme = lightColorScheme(
    primary = EnergyOrange,
    onPrimary = Color.White,
    primaryContainer = Color(0xFFFFE0B2),
    onPrimaryContainer = Color(0xFF3E2000),
    secondary = TechBlue,
    onSecondary = Color.White,
    secondaryContainer = Color(0xFFBBDEFB),
    onSecondaryContainer = Color(0xFF0D3B66),
    tertiary = FreshGreen,
    onTertiary = Color.White,
    tertiaryContainer = Color(0xFFC8E6C9),
    onTertiaryContainer = Color(0xFF1B3B1E),
    background = Color(0xFFF4F4F9),
    onBackground = Color(0xFF1A1A1F),
    surface = Color.White,
    onSurface = Color(0xFF1A1A1F),
    surfaceVariant = Color(0xFFF4F4F9),
    onSurfaceVariant = Color(0xFF66666F),
    error = EnergyRed,
    onError = Color.White,
    outline = Color(0xFFD6D6DF),
    outlineVariant = Color(0xFFEAEAEF),
)

/**
 * Uses the Light variants of the orange, blue, green and red palette colors for the main roles;
 * roles not passed keep the darkColorScheme defaults.
 */
private val DarkColorScheme = darkColorScheme(
    primary = EnergyOrangeLight,
    onPrimary = Color(0xFF3E2000),
    primaryContainer = Color(0xFF5A3000),
    onPrimaryContainer = Color(0xFFFFD773),
    secondary = TechBlueLight,
    onSecondary = Color.White,
    secondaryContainer = Color(0xFF0D47A1),
    onSecondaryContainer = Color(0xFF90CAF9),
    tertiary = FreshGreenLight,
    onTertiary = Color.White,
    tertiaryContainer = Color(0xFF1B5E20),
    onTertiaryContainer = Color(0xFFA5D6A7),
    background = Color(0xFF121217),
    onBackground = Color(0xFFEAEAEF),
    surface = Color(0xFF1F1F26),
    onSurface = Color(0xFFEAEAEF),
    surfaceVariant = Color(0xFF2A2A33),
    onSurfaceVariant = Color(0xFF9FA0A7),
    error = EnergyRedLight,
    onError = Color.White,
    outline = Color(0xFF33333F),
    outlineVariant = Color(0xFF2D2D35),
)

/**
 * Styles not set here, such as the display and headline-small styles, keep the Typography
 * constructor defaults.
 */
private val QuantumTypography = Typography(
    headlineLarge = TextStyle(
        fontSize = 32.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = (-0.5).sp,
        lineHeight = 40.sp,
    ),
    headlineMedium = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = (-0.25).sp,
        lineHeight = 32.sp,
    ),
    titleLarge = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 28.sp,
    ),
    titleMedium = TextStyle(
        fontSize = 17.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 24.sp,
    ),
    bodyLarge = TextStyle(
        fontSize = 15.sp,
        lineHeight = 22.sp,
    ),
    bodyMedium = TextStyle(
        fontSize = 14.sp,
        lineHeight = 20.sp,
    ),
    bodySmall = TextStyle(
        fontSize = 13.sp,
        lineHeight = 18.sp,
    ),
    labelLarge = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.1.sp,
    ),
    labelMedium = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
    ),
    labelSmall = TextStyle(
        fontSize = 11.sp,
        fontWeight = FontWeight.Medium,
    ),
)

@Composable
fun ReadZenTheme(
    themeMode: ThemeMode = ThemeMode.SYSTEM,
    content: @Composable () -> Unit,
) {
    // LIGHT and DARK ignore the device setting; SYSTEM reads isSystemInDarkTheme during
    // composition, so a change to the system setting that recomposes this function also switches
    // the scheme.
    val isDarkTheme = when (themeMode) {
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
    }

    val colorScheme = if (isDarkTheme) DarkColorScheme else LightColorScheme

    val view = LocalView.current
    // Layout previews run in edit mode, where there is no Activity window whose bars could be
    // tinted.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful composition, so the bar colors are applied again
        // whenever themeMode or the system setting changes the scheme.
        SideEffect {
            val context = view.context
            // Unwrap ContextWrappers to find the host Activity
            val activity: Activity? = when (context) {
                is Activity -> context
                is ContextWrapper -> {
                    // Follows the baseContext chain one wrapper at a time, so an Activity wrapped
                    // twice is found on the third check. The loop ends with null once it reaches a
                    // context that is not a ContextWrapper.
                    var c: Context? = context
                    var found: Activity? = null
                    while (c is ContextWrapper) {
                        if (c is Activity) {
                            found = c
                            break
                        }
                        c = c.baseContext
                    }
                    found
                }
                else -> null
            }
            // With no Activity found, the window is null and nothing about the bars is changed.
            val window = activity?.window
            if (window != null) {
                // The status bar takes the background color and the navigation bar the surface
                // color; in the dark scheme these differ, with background darker than surface.
                val bgColor = colorScheme.background.toArgb()
                window.statusBarColor = bgColor
                window.navigationBarColor = colorScheme.surface.toArgb()
                try {
                    val controller = WindowCompat.getInsetsController(window, view)
                    // A light bar appearance draws dark icons, so it is switched on only in the
                    // light theme, where the bars get the light background and surface colors.
                    controller.isAppearanceLightStatusBars = !isDarkTheme
                    controller.isAppearanceLightNavigationBars = !isDarkTheme
                } catch (e: Exception) {
                    // Leave the bar appearance unchanged if the insets controller fails
                }
            }
        }
    }

    // Content reads these values through MaterialTheme.colorScheme and MaterialTheme.typography.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = QuantumTypography,
        content = content,
    )
}
