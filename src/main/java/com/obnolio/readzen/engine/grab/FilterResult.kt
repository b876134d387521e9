/*
 * Outcome of a filter run; reason stays empty when it passed.
 */
package com.obnolio.readzen.engine.grab

data class FilterResult(
    val passed: Boolean,
    val reason: String = ""
)
