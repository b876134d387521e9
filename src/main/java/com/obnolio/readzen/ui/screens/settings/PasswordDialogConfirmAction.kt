/*
 * Passes the current old and new password field values to the confirm callback, reading both
 * states at call time rather than at construction.
 */
package com.obnolio.readzen.ui.screens.settings

import androidx.compose.runtime.MutableState

internal class PasswordDialogConfirmAction(
    private val onConfirm: (String, String) -> Unit,
    private val oldPassState: MutableState<String>,
    private val newPassState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        onConfirm(oldPassState.value, newPassState.value)
    }
}
