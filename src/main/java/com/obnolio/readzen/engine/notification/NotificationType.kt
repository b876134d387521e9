/*
 * Categories a parsed notification order event can carry.
 */
package com.obnolio.readzen.engine.notification

enum class NotificationType {
    NEW_OFFER,
    RESERVATION,
    TRIP_UPDATE,
    EARNINGS_UPDATE
}
