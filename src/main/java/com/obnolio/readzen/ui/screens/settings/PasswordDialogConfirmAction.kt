package com.obnolio.readzen.ui.screens.settings

import androidx.compose.runtime.MutableState

internal class PasswordDialogConfirmAction(
    private val onConfirm: (String, String) -> kotlin.Unit,
    private val oldPassState: MutableState<kotlin.String>,
    private val newPassState: MutableState<kotlin.String>,
) : () -> kotlin.Unit {
    /**
     * Reads both fields when the action fires, not at construction, passing old then new.
     */
    override fun invoke() {
        onConfirm(oldPassState.value, newPassState.value)
    }
}
