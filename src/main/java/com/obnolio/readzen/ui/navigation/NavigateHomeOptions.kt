/*
 * Options for reaching home: pop the permission gate and every entry above it, and skip pushing a
 * second copy if home is already on top.
 */
package com.obnolio.readzen.ui.navigation

import androidx.navigation.NavOptionsBuilder

internal object NavigateHomeOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(Screen.PermissionGate.route, PopUpToInclusive)
        builder.launchSingleTop = true
    }
}
