/*
 * Turns a chosen AppLanguage into a Locale and returns a context that uses it, so that resources
 * resolve in that language wherever the returned context is used as a base context.
 */
package com.obnolio.readzen.engine.preferences

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocaleManager {

    /**
     * Returns a context whose configuration carries the language's locale; also makes it the
     * process default.
     */
    fun applyLocale(context: Context, language: AppLanguage): Context {
        // A tag such as "zh-CN" gives language zh and region CN, while "en" and "ko" give a
        // language with no region.
        val locale = Locale.forLanguageTag(language.tag)
        // This sets the default for the whole process, so any call that formats with the default
        // locale follows it. The format calls in the screens here pass Locale.US and are not
        // affected.
        Locale.setDefault(locale)
        // Copying the configuration leaves the passed context's own resources unchanged; only the
        // returned context carries the new locale.
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }
}
