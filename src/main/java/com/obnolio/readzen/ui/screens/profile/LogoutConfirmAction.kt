/*
 * Asks the view model to log out, then hides the confirmation dialog by clearing the shared
 * visibility flag.
 */
package com.obnolio.readzen.ui.screens.profile

import androidx.compose.runtime.MutableState

internal class LogoutConfirmAction(
    private val viewModel: ProfileViewModel,
    private val showLogoutDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        viewModel.logout()
        showLogoutDialog.value = false
    }
}
