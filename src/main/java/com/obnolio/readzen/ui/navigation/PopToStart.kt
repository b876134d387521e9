/*
 * Options lambda that pops up to destination id 0, that entry included, and launches single top.
 */
package com.obnolio.readzen.ui.navigation

import androidx.navigation.NavOptionsBuilder

val PopToStart: NavOptionsBuilder.() -> Unit = {
    popUpTo(0) { inclusive = true }
    launchSingleTop = true
}
