/*
 * Lists the states an order can be in; reordering changes ordinals.
 */
package com.obnolio.readzen.domain.model

enum class OrderStatus {
    PENDING, ACCEPTED, DECLINED, COMPLETED, EXPIRED, CANCELLED
}
