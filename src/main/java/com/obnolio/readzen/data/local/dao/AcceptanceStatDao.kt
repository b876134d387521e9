/*
 * Reads and writes acceptance stats keyed by date and platform; insert with IGNORE silently drops
 * a row that conflicts with an existing key, so changes to a stored row go through update.
 */
package com.obnolio.readzen.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.obnolio.readzen.data.local.entity.AcceptanceStatEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface AcceptanceStatDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(stat: AcceptanceStatEntity)

    @Update
    suspend fun update(stat: AcceptanceStatEntity)

    /**
     * Returns null when there is no row for that date and platform.
     */
    @Query("SELECT * FROM acceptance_stats WHERE date = :date AND platform = :platform")
    suspend fun getStatForDate(date: String, platform: String): AcceptanceStatEntity?

    @Query("SELECT * FROM acceptance_stats ORDER BY date DESC LIMIT :days")
    fun getRecentStats(days: Int): Flow<List<AcceptanceStatEntity>>
}
