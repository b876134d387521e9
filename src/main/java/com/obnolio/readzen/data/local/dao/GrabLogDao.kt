/*
 * Stores grab log rows, replacing a row whose key already exists, and reads them newest first.
 */
package com.obnolio.readzen.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obnolio.readzen.data.local.entity.GrabLogEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface GrabLogDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(log: GrabLogEntity)

    @Query("SELECT * FROM grab_logs ORDER BY timestamp DESC LIMIT :limit")
    fun getRecentLogs(limit: Int): Flow<List<GrabLogEntity>>

    /**
     * Counts only rows whose result is exactly 'GRABBED' and whose timestamp is at or after since.
     */
    @Query("SELECT COUNT(*) FROM grab_logs WHERE result = 'GRABBED' AND timestamp >= :since")
    suspend fun getGrabbedCountSince(since: Long): Int
}
