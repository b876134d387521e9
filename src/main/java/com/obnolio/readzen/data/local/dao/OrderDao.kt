/*
 * Gives access to the orders table. Writes are suspend functions, while list queries return Flows
 * that Room re-emits whenever the table changes, all sorted by newest timestamp first. The two
 * *After counts take the same since cutoff, so their ratio is the accepted share in that window,
 * e.g. 12 of 40 is 30%.
 */
package com.obnolio.readzen.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.obnolio.readzen.data.local.entity.OrderEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface OrderDao {
    /**
     * REPLACE deletes any row with the same primary key before inserting, so insert also works as
     * an upsert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(order: OrderEntity)

    /**
     * Matches on primary key; when no row has that key, nothing is written or inserted.
     */
    @Update
    suspend fun update(order: OrderEntity)

    @Query("DELETE FROM orders WHERE id = :id")
    suspend fun delete(id: String)

    @Query("SELECT * FROM orders ORDER BY timestamp DESC")
    fun getAllOrders(): Flow<List<OrderEntity>>

    /**
     * Offset paging: page n of size s uses limit s and offset n times s, e.g. page 2 of 20 skips
     * 40 rows; rows inserted meanwhile shift later pages.
     */
    @Query("SELECT * FROM orders ORDER BY timestamp DESC LIMIT :limit OFFSET :offset")
    fun getPagedOrders(limit: Int, offset: Int): Flow<List<OrderEntity>>

    @Query("SELECT * FROM orders WHERE platform = :platform ORDER BY timestamp DESC")
    fun getOrdersByPlatform(platform: String): Flow<List<OrderEntity>>

    @Query("SELECT * FROM orders WHERE platform = :platform ORDER BY timestamp DESC LIMIT :limit OFFSET :offset")
    fun getPagedOrdersByPlatform(platform: String, limit: Int, offset: Int): Flow<List<OrderEntity>>

    @Query("SELECT * FROM orders WHERE status = :status ORDER BY timestamp DESC")
    fun getOrdersByStatus(status: String): Flow<List<OrderEntity>>

    @Query("SELECT * FROM orders ORDER BY timestamp DESC LIMIT :limit")
    fun getRecentOrders(limit: Int): Flow<List<OrderEntity>>

    @Query("SELECT * FROM orders WHERE id = :id")
    suspend fun getOrderById(id: String): OrderEntity?

    @Query("SELECT COUNT(*) FROM orders")
    suspend fun getOrderCount(): Int

    /**
     * Status is compared with the literal 'ACCEPTED', so stored values must use exactly that
     * spelling.
     */
    @Query("SELECT COUNT(*) FROM orders WHERE status = 'ACCEPTED'")
    suspend fun getAcceptedCount(): Int

    /**
     * Counts every order at or after since, whatever its status.
     */
    @Query("SELECT COUNT(*) FROM orders WHERE timestamp >= :since")
    suspend fun getTotalDecisionsAfter(since: Long): Int

    @Query("SELECT COUNT(*) FROM orders WHERE status = 'ACCEPTED' AND timestamp >= :since")
    suspend fun getAcceptedAfter(since: Long): Int
}
