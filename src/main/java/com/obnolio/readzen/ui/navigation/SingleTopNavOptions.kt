/*
 * Options that only prevent a duplicate entry when the target is already on top.
 */
package com.obnolio.readzen.ui.navigation

import androidx.navigation.NavOptionsBuilder

object SingleTopNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.launchSingleTop = true
    }
}
