/*
 * Object form of PopToStart, which Kotlin accepts wherever a builder-receiver lambda is expected.
 */
package com.obnolio.readzen.ui.navigation

import androidx.navigation.NavOptionsBuilder

object PopToStartNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(0) { inclusive = true }
        builder.launchSingleTop = true
    }
}
