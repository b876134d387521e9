/*
 * Calls the theme selection callback with the system mode each time it is invoked, taking no
 * input.
 */
package com.obnolio.readzen.ui.screens.settings

import com.obnolio.readzen.engine.preferences.ThemeMode

internal class ThemeSystemSelectAction(
    private val onSelect: (ThemeMode) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onSelect(ThemeMode.SYSTEM)
    }
}
