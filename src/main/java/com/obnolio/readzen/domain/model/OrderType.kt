/*
 * Distinguishes three kinds of order; reordering the constants changes their ordinals.
 */
package com.obnolio.readzen.domain.model

enum class OrderType {
    RIDE, RESERVATION, DELIVERY
}
