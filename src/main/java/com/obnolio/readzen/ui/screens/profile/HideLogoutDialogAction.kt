/*
 * Closes the logout confirmation dialog by setting its shared visibility flag to false.
 */
package com.obnolio.readzen.ui.screens.profile

import androidx.compose.runtime.MutableState

internal class HideLogoutDialogAction(private val showLogoutDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showLogoutDialog.value = false
    }
}
