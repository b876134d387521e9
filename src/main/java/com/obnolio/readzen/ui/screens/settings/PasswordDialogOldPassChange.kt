package com.obnolio.readzen.ui.screens.settings

import androidx.compose.runtime.MutableState

internal class PasswordDialogOldPassChange(
    private val oldPassState: MutableState<kotlin.String>,
) : (String) -> kotlin.Unit {
    /**
     * Stores the typed text as is; the confirm action reads it later.
     */
    override fun invoke(it: kotlin.String) {
        oldPassState.value = it
    }
}
