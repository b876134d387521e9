/*
 * Hides the password dialog by clearing its visibility state only on success, so a failed result
 * leaves it open.
 */
package com.obnolio.readzen.ui.screens.settings

import androidx.compose.runtime.MutableState

internal class SettingsScreenPasswordSuccess(
    private val showPasswordDialogState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) showPasswordDialogState.value = false
    }
}
