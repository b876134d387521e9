/*
 * Callback that pushes the reservation route onto the given controller's back stack when invoked.
 */
package com.obnolio.readzen.ui.navigation

import androidx.navigation.NavHostController

internal class NavigateReservation(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Reservation.route)
    }
}
