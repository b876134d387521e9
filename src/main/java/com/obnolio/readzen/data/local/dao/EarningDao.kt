/*
 * Aggregates the earnings table by UTC calendar date, derived from completedAt milliseconds
 * divided by 1000. getDailyEarnings adds baseFare, tip and surgeBonus per date, newest first, and
 * its LIMIT counts dates that have earnings.
 */
package com.obnolio.readzen.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obnolio.readzen.data.local.entity.EarningEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface EarningDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(earning: EarningEntity)

    /**
     * from and to must be YYYY-MM-DD strings, because they are compared as text against the
     * derived date, and both ends are inclusive.
     */
    @Query("SELECT SUM(baseFare) as total, COUNT(*) as trips, SUM(tip) as tips, SUM(surgeBonus) as bonuses, SUM(distanceMiles) as miles FROM earnings WHERE date(completedAt / 1000, 'unixepoch') BETWEEN :from AND :to")
    suspend fun getEarningsSummaryRaw(from: String, to: String): EarningsSummaryRaw?

    @Query("SELECT date(completedAt / 1000, 'unixepoch') as date, SUM(baseFare + tip + surgeBonus) as earnings, COUNT(*) as trips FROM earnings GROUP BY date ORDER BY date DESC LIMIT :days")
    fun getDailyEarnings(days: Int): Flow<List<DailyEarningRaw>>
}
