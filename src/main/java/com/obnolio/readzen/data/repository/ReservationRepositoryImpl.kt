/*
 * Adapts the reservation DAO to the domain repository: reads come back as flows whose entity lists
 * are turned into domain reservations, and writes turn a reservation into an entity before calling
 * the DAO.
 */
package com.obnolio.readzen.data.repository

import com.obnolio.readzen.data.local.dao.ReservationDao
import com.obnolio.readzen.domain.model.Platform
import com.obnolio.readzen.domain.model.Reservation
import com.obnolio.readzen.domain.repository.ReservationRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class ReservationRepositoryImpl @Inject constructor(
    private val reservationDao: ReservationDao
) : ReservationRepository {

    override fun getAvailableReservations(): Flow<List<Reservation>> {
        // Each list the DAO emits is mapped item by item, so an empty list stays empty and every
        // later DAO emission yields a new domain list.
        return reservationDao.getAvailableReservations().map { entities ->
            entities.map { it.toDomain() }
        }
    }

    override fun getReservationsByPlatform(platform: Platform): Flow<List<Reservation>> {
        // The platform is passed by its enum constant name, so matching depends on rows storing
        // that same name string.
        return reservationDao.getByPlatform(platform.name).map { entities ->
            entities.map { it.toDomain() }
        }
    }

    override suspend fun insertReservation(reservation: Reservation) {
        reservationDao.insert(reservation.toEntity())
    }

    override suspend fun updateReservation(reservation: Reservation) {
        reservationDao.update(reservation.toEntity())
    }

    override suspend fun deleteReservation(id: String) {
        reservationDao.delete(id)
    }

    override suspend fun clearExpiredReservations() {
        // The cutoff is the current wall-clock time in epoch milliseconds; the DAO query decides
        // which rows count as expired against it.
        reservationDao.clearExpired(System.currentTimeMillis())
    }
}
