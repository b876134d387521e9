/*
 * Callback that pops the top entry off the controller's back stack when invoked.
 */
package com.obnolio.readzen.ui.navigation

import androidx.navigation.NavHostController

internal class PopBackStack(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
