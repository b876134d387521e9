/*
 * Gives access to reservations, sorted by soonest expiryTime; expiryTime is in epoch milliseconds,
 * since the available query multiplies SQLite's seconds by 1000. The available Flow re-emits only
 * when the table is written, so a reservation that passes its expiry stays listed until some later
 * write.
 */
package com.obnolio.readzen.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.obnolio.readzen.data.local.entity.ReservationEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ReservationDao {
    // Current time in milliseconds, computed by SQLite
    @Query("SELECT * FROM reservations WHERE expiryTime > (strftime('%s', 'now') * 1000) ORDER BY expiryTime ASC")
    fun getAvailableReservations(): Flow<List<ReservationEntity>>

    /**
     * Includes expired reservations, unlike getAvailableReservations.
     */
    @Query("SELECT * FROM reservations WHERE platform = :platform ORDER BY expiryTime ASC")
    fun getByPlatform(platform: String): Flow<List<ReservationEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(reservation: ReservationEntity)

    @Update
    suspend fun update(reservation: ReservationEntity)

    @Query("DELETE FROM reservations WHERE id = :id")
    suspend fun delete(id: String)

    /**
     * Deletes rows whose expiryTime is at or before currentTime, the exact opposite of the
     * available query's strict comparison; a row expiring exactly at currentTime is deleted.
     */
    @Query("DELETE FROM reservations WHERE expiryTime <= :currentTime")
    suspend fun clearExpired(currentTime: Long)
}
