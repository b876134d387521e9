/*
 * Reads the app's settings from a private SharedPreferences file once, at construction, and
 * exposes each setting as a StateFlow so that composables can collect it. The setters write the
 * new value to the file and push it into the flow in the same call, so collectors see the change
 * at once even though the disk write finishes later. The theme is applied while the app is
 * running, through MainActivity. The language is only saved here and is applied at the next start.
 */
package com.obnolio.readzen.engine.preferences

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * App preferences kept in SharedPreferences "readzen_preferences", the file ReadZenApp reads the
 * language from before Hilt starts.
 */
@Singleton
class UserPreferencesManager @Inject constructor(
    @ApplicationContext context: Context
) {
    private val prefs = context.getSharedPreferences("readzen_preferences", Context.MODE_PRIVATE)

    /**
     * Parses the stored enum name, falling back to a default. A missing key gives null, and the !!
     * then throws; an unknown name such as "SEPIA" makes valueOf throw IllegalArgumentException.
     * runCatching catches both cases and returns SYSTEM, so a missing or corrupt value never
     * crashes start-up.
     */
    private val _themeMode = MutableStateFlow(
        runCatching { ThemeMode.valueOf(prefs.getString(KEY_THEME, null)!!) }.getOrDefault(ThemeMode.SYSTEM)
    )
    val themeMode: StateFlow<ThemeMode> = _themeMode.asStateFlow()

    // The saved language takes effect on the next start, in ReadZenApp.attachBaseContext.
    private val _language = MutableStateFlow(
        runCatching { AppLanguage.valueOf(prefs.getString(KEY_LANGUAGE, null)!!) }.getOrDefault(AppLanguage.ENGLISH)
    )
    val language: StateFlow<AppLanguage> = _language.asStateFlow()

    /**
     * Each of these is read once, when the object is built, and is true when its key is absent. No
     * method in this class changes either flow after that.
     */
    val soundEnabled: StateFlow<Boolean> = MutableStateFlow(prefs.getBoolean(KEY_SOUND, true)).asStateFlow()
    val vibrationEnabled: StateFlow<Boolean> = MutableStateFlow(prefs.getBoolean(KEY_VIBRATION, true)).asStateFlow()

    fun setThemeMode(mode: ThemeMode) {
        // apply() queues the write and returns at once. The flow is updated on the next line, so
        // the UI does not wait for the disk. Setting the same mode again emits nothing, because a
        // StateFlow only emits values that differ from the current one.
        prefs.edit().putString(KEY_THEME, mode.name).apply()
        _themeMode.value = mode
    }

    fun setLanguage(language: AppLanguage) {
        prefs.edit().putString(KEY_LANGUAGE, language.name).apply()
        _language.value = language
    }

    private companion object {
        const val KEY_THEME = "theme_mode"
        const val KEY_LANGUAGE = "app_language"
        const val KEY_SOUND = "sound_enabled"
        const val KEY_VIBRATION = "vibration_enabled"
    }
}
