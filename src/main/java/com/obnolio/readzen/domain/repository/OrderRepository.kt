/*
 * Declares order storage: list reads by status, platform or recency return Flows to collect, while
 * single lookups, writes, deletes and counts are suspend calls that must run inside a coroutine.
 */
package com.obnolio.readzen.domain.repository

import com.obnolio.readzen.domain.model.Order
import com.obnolio.readzen.domain.model.OrderStatus
import com.obnolio.readzen.domain.model.Platform
import kotlinx.coroutines.flow.Flow

/**
 * 订单仓库接口
 */
interface OrderRepository {
    fun getAllOrders(): Flow<List<Order>>
    fun getOrdersByStatus(status: OrderStatus): Flow<List<Order>>
    fun getOrdersByPlatform(platform: Platform): Flow<List<Order>>
    fun getRecentOrders(limit: Int): Flow<List<Order>>
    /**
     * Nullable result, so callers must handle an absent order.
     */
    suspend fun getOrderById(id: String): Order?
    suspend fun insertOrder(order: Order)
    suspend fun updateOrder(order: Order)
    suspend fun deleteOrder(id: String)
    suspend fun getOrderCount(): Int
    suspend fun getAcceptedCount(): Int
}
