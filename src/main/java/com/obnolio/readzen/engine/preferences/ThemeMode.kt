/*
 * The three theme choices: light, dark, or follow the system setting. UserPreferencesManager
 * stores the choice by its enum name.
 */
package com.obnolio.readzen.engine.preferences

enum class ThemeMode {
    LIGHT,
    DARK,
    SYSTEM,
}
