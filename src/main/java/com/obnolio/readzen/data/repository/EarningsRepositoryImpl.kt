/*
 * Turns earnings rows from the DAO into domain models and back. The summary formats its
 * millisecond range as UTC day strings, runs one DAO query inside a cold flow and derives averages
 * from the totals. Daily earnings map each DAO emission into per-day values with an estimated
 * hours figure. Recording converts a domain record into an entity, storing the platform by its
 * name.
 */
package com.obnolio.readzen.data.repository

import com.obnolio.readzen.data.local.dao.EarningDao
import com.obnolio.readzen.data.local.dao.EarningsSummaryRaw
import com.obnolio.readzen.data.local.entity.EarningEntity
import com.obnolio.readzen.domain.model.EarningsSummary
import com.obnolio.readzen.domain.repository.DailyEarning
import com.obnolio.readzen.domain.repository.EarningRecord
import com.obnolio.readzen.domain.repository.EarningsRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

@Singleton
class EarningsRepositoryImpl @Inject constructor(
    private val earningDao: EarningDao
) : EarningsRepository {

    override fun getEarningsSummary(dateFrom: Long, dateTo: Long): Flow<EarningsSummary> {
        // A fresh formatter per call, since SimpleDateFormat is not thread-safe; Locale.US keeps
        // digits ASCII, and days are UTC dates, as the SQL's date(..., 'unixepoch') reads them.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // Both ends become whole days, so any time within the end date still counts that whole
        // day.
        val fromStr = sdf.format(Date(dateFrom))
        val toStr = sdf.format(Date(dateTo))

        // The query runs again for each collector and emits one value, without updating after
        // later inserts.
        return flow {
            // A null row becomes all zeros, so the averages below fall to 0.0 rather than dividing
            // by zero.
            val raw = earningDao.getEarningsSummaryRaw(fromStr, toStr) ?: EarningsSummaryRaw(0.0, 0, 0.0, 0.0, 0.0)
            // For example, total 100.0 over 8 trips gives avgPerHour 100.0 / 8 * 2.5 = 31.25.
            emit(
                EarningsSummary(
                    totalEarnings = raw.total,
                    totalTrips = raw.trips,
                    avgPerHour = if (raw.trips > 0) raw.total / raw.trips * 2.5 else 0.0,
                    avgPerMile = if (raw.miles > 0) raw.total / raw.miles else 0.0,
                    totalMiles = raw.miles,
                    tips = raw.tips,
                    bonuses = raw.bonuses
                )
            )
        }
    }

    override fun getDailyEarnings(days: Int): Flow<List<DailyEarning>> {
        // Re-emits whenever the DAO flow does; 5 trips give hours 5 * 0.4 = 2.0.
        return earningDao.getDailyEarnings(days).map { raw ->
            raw.map { r ->
                DailyEarning(
                    date = r.date,
                    earnings = r.earnings,
                    trips = r.trips,
                    hours = r.trips * 0.4 // avg 0.4 h per trip estimate
                )
            }
        }
    }

    override suspend fun recordEarning(earning: EarningRecord) {
        earningDao.insert(
            EarningEntity(
                orderId = earning.orderId,
                platform = earning.platform.name,
                grossFare = earning.grossFare,
                tips = earning.tips,
                bonuses = earning.bonuses,
                platformFee = earning.platformFee,
                netEarnings = earning.netEarnings,
                mileage = earning.mileage,
                date = earning.date
            )
        )
    }
}
