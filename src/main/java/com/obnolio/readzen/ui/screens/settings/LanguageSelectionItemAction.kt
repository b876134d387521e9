/*
 * Wraps one language and a selection callback so that calling it with no arguments reports that
 * language.
 */
package com.obnolio.readzen.ui.screens.settings

import com.obnolio.readzen.engine.preferences.AppLanguage

internal class LanguageSelectionItemAction(
    private val onSelect: (AppLanguage) -> Unit,
    private val lang: AppLanguage,
) : () -> Unit {
    override fun invoke() {
        onSelect(lang)
    }
}
