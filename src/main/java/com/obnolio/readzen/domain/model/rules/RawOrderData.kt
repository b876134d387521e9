/*
 * Pairs unparsed order text with the platform it is tagged with.
 */
package com.obnolio.readzen.domain.model.rules

import com.obnolio.readzen.domain.model.Platform

data class RawOrderData(
    val platform: Platform,
    val rawText: String
)
