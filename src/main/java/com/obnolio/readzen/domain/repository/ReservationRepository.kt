/*
 * Declares reservation storage with Flow reads, filtered by availability or platform, and suspend
 * writes, including bulk removal of expired reservations.
 */
package com.obnolio.readzen.domain.repository

import com.obnolio.readzen.domain.model.Platform
import com.obnolio.readzen.domain.model.Reservation
import kotlinx.coroutines.flow.Flow

/**
 * 预约单仓库接口
 */
interface ReservationRepository {
    fun getAvailableReservations(): Flow<List<Reservation>>
    fun getReservationsByPlatform(platform: Platform): Flow<List<Reservation>>
    suspend fun insertReservation(reservation: Reservation)
    suspend fun updateReservation(reservation: Reservation)
    suspend fun deleteReservation(id: String)
    /**
     * Takes no cutoff argument, so callers cannot choose the expiry time.
     */
    suspend fun clearExpiredReservations()
}
