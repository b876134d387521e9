/*
 * Ranks advice from STRONG_ACCEPT down to STRONG_DECLINE; compareTo follows this order.
 */
package com.obnolio.readzen.domain.model

enum class Recommendation {
    STRONG_ACCEPT, ACCEPT, NEUTRAL, DECLINE, STRONG_DECLINE
}
