/*
 * Ties each supported platform to a fixed Android package name string.
 */
package com.obnolio.readzen.domain.model

enum class Platform(val packageName: String) {
    UBER("com.ubercab.driver"),
    LYFT("com.lyft.android.driver")
}
