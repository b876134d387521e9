/*
 * Writes each old-password text edit into the shared state that the confirm action reads later.
 */
package com.obnolio.readzen.ui.screens.settings

import androidx.compose.runtime.MutableState

internal class PasswordDialogOldPassChange(
    private val oldPassState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        oldPassState.value = value
    }
}
