/*
 * Reads and writes reject zones, with Flows of all zones or only active ones, both sorted by
 * newest createdAt first.
 */
package com.obnolio.readzen.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.obnolio.readzen.data.local.entity.RejectZoneEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface RejectZoneDao {
    /**
     * isActive = 1 because Room stores a Boolean as the integer 0 or 1.
     */
    @Query("SELECT * FROM reject_zones WHERE isActive = 1 ORDER BY createdAt DESC")
    fun getActiveZones(): Flow<List<RejectZoneEntity>>

    @Query("SELECT * FROM reject_zones ORDER BY createdAt DESC")
    fun getAllZones(): Flow<List<RejectZoneEntity>>

    /**
     * Returns null for an unknown id.
     */
    @Query("SELECT * FROM reject_zones WHERE id = :id")
    suspend fun getById(id: String): RejectZoneEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(zone: RejectZoneEntity)

    @Update
    suspend fun update(zone: RejectZoneEntity)

    @Query("DELETE FROM reject_zones WHERE id = :id")
    suspend fun delete(id: String)
}
