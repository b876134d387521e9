/*
 * Navigate options that pop Auth and everything above it, then reuse the target if it is already
 * on top.
 */
package com.obnolio.readzen.ui.navigation

import androidx.navigation.NavOptionsBuilder

object PopToAuthNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(Screen.Auth.route) { inclusive = true }
        builder.launchSingleTop = true
    }
}
