/*
 * Languages the user can choose from, each with the locale tag that LocaleManager applies and the
 * name shown for it in its own script.
 */
package com.obnolio.readzen.engine.preferences

/**
 * Stored by enum name; [tag] is the BCP 47 tag of the locale applied on start.
 */
enum class AppLanguage(val tag: String, val displayName: String) {
    ENGLISH("en", "English"),
    CHINESE("zh-CN", "中文"),
    KOREAN("ko", "한국어"),
}
