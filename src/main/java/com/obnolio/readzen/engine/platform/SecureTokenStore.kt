package com.obnolio.readzen.engine.platform

import android.content.Context
import com.obnolio.readzen.domain.model.Platform
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Platform link tokens, kept in the app's private storage so they outlive the process.
 */
@Singleton
class SecureTokenStore @Inject constructor(
    @ApplicationContext context: Context
) {
    private val prefs = context.getSharedPreferences("readzen_platform_tokens", Context.MODE_PRIVATE)

    fun saveToken(platform: Platform, key: String, value: String) {
        prefs.edit().putString("${platform.name}_$key", value).apply()
    }

    fun getToken(platform: Platform, key: String): String? = prefs.getString("${platform.name}_$key", null)

    fun clearTokens(platform: Platform) {
        val editor = prefs.edit()
        prefs.all.keys.filter { it.startsWith("${platform.name}_") }.forEach { editor.remove(it) }
        editor.apply()
    }
}
