/*
 * Navigates to the home route with NavigateHomeOptions, which removes the permission gate from the
 * back stack.
 */
package com.obnolio.readzen.ui.navigation

import android.util.Log
import androidx.navigation.NavHostController

internal class NavigateHomeOnAllGranted(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        // Failures from navigate are logged under the ReadZenNav tag and swallowed, not rethrown.
        runCatching {
            navController.navigate(
                route = Screen.Home.route,
                builder = NavigateHomeOptions
            )
        }.onFailure { throwable ->
            Log.w("ReadZenNav", "onAllGranted nav error: ${throwable.message}")
        }
    }
}
