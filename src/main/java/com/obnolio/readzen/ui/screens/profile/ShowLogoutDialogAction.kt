/*
 * Opens the logout confirmation dialog by setting its shared visibility flag to true.
 */
package com.obnolio.readzen.ui.screens.profile

import androidx.compose.runtime.MutableState

internal class ShowLogoutDialogAction(private val showLogoutDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showLogoutDialog.value = true
    }
}
