/*
 * Declares earnings queries returned as Flows and a suspend call that stores one record.
 */
package com.obnolio.readzen.domain.repository

import com.obnolio.readzen.domain.model.EarningsSummary
import kotlinx.coroutines.flow.Flow

interface EarningsRepository {
    /**
     * Range bounds are Long values, unlike the String dates carried by EarningRecord and
     * DailyEarning.
     */
    fun getEarningsSummary(dateFrom: Long, dateTo: Long): Flow<EarningsSummary>
    fun getDailyEarnings(days: Int): Flow<List<DailyEarning>>
    suspend fun recordEarning(earning: EarningRecord)
}
