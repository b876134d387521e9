/*
 * Connects the domain layer to local storage through two repositories that pass each call to a DAO
 * and convert between domain models and stored entities using the mappers at the bottom. Reads
 * return Flows that re-map the whole list on every DAO emission. Writes convert one model and hand
 * it to the DAO. Enum fields are stored as their constant names, so queries must filter on those
 * same names. The reservation mappers are internal so the rest of the module can use them, while
 * the others are private to this file.
 */
package com.obnolio.readzen.data.repository

import com.obnolio.readzen.data.local.dao.OrderDao
import com.obnolio.readzen.data.local.dao.RejectZoneDao
import com.obnolio.readzen.data.local.entity.OrderEntity
import com.obnolio.readzen.data.local.entity.RejectZoneEntity
import com.obnolio.readzen.data.local.entity.ReservationEntity
import com.obnolio.readzen.domain.model.LatLng
import com.obnolio.readzen.domain.model.Order
import com.obnolio.readzen.domain.model.OrderStatus
import com.obnolio.readzen.domain.model.OrderType
import com.obnolio.readzen.domain.model.Platform
import com.obnolio.readzen.domain.model.Recommendation
import com.obnolio.readzen.domain.model.RejectZone
import com.obnolio.readzen.domain.model.Reservation
import com.obnolio.readzen.domain.model.ZoneType
import com.obnolio.readzen.domain.repository.OrderRepository
import com.obnolio.readzen.domain.repository.RejectZoneRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Marked singleton, so one instance is shared wherever it is injected within its component.
 */
@Singleton
class OrderRepositoryImpl @Inject constructor(
    private val orderDao: OrderDao
) : OrderRepository {

    /**
     * Every new list the DAO emits is converted in full, so a single changed row still rebuilds
     * every Order in the list.
     */
    override fun getAllOrders(): Flow<List<Order>> =
        orderDao.getAllOrders().map { entities -> entities.map { it.toDomain() } }

    /**
     * The filter passes status.name because toEntity stores the enum the same way. Renaming an
     * OrderStatus constant would stop older rows from matching.
     */
    override fun getOrdersByStatus(status: OrderStatus): Flow<List<Order>> =
        orderDao.getOrdersByStatus(status.name).map { entities -> entities.map { it.toDomain() } }

    override fun getOrdersByPlatform(platform: Platform): Flow<List<Order>> =
        orderDao.getOrdersByPlatform(platform.name).map { entities -> entities.map { it.toDomain() } }

    override fun getRecentOrders(limit: Int): Flow<List<Order>> =
        orderDao.getRecentOrders(limit).map { entities -> entities.map { it.toDomain() } }

    /**
     * A missing row gives null, not an exception.
     */
    override suspend fun getOrderById(id: String): Order? =
        orderDao.getOrderById(id)?.toDomain()

    override suspend fun insertOrder(order: Order) =
        orderDao.insert(order.toEntity())

    /**
     * Whole-row write: every column is replaced with the values converted from this Order.
     */
    override suspend fun updateOrder(order: Order) =
        orderDao.update(order.toEntity())

    override suspend fun deleteOrder(id: String) =
        orderDao.delete(id)

    override suspend fun getOrderCount(): Int = orderDao.getOrderCount()

    override suspend fun getAcceptedCount(): Int = orderDao.getAcceptedCount()
}

/**
 * Same pattern as OrderRepositoryImpl, but over zones and without filtered or counting queries.
 */
@Singleton
class RejectZoneRepositoryImpl @Inject constructor(
    private val rejectZoneDao: RejectZoneDao
) : RejectZoneRepository {

    override fun getAllZones(): Flow<List<RejectZone>> =
        rejectZoneDao.getAllZones().map { entities -> entities.map { it.toDomain() } }

    override fun getActiveZones(): Flow<List<RejectZone>> =
        rejectZoneDao.getActiveZones().map { entities -> entities.map { it.toDomain() } }

    override suspend fun getZoneById(id: String): RejectZone? =
        rejectZoneDao.getById(id)?.toDomain()

    override suspend fun insertZone(zone: RejectZone) =
        rejectZoneDao.insert(zone.toEntity())

    /**
     * toEntity stamps createdAt with the current time, so each update also overwrites the stored
     * creation time.
     */
    override suspend fun updateZone(zone: RejectZone) =
        rejectZoneDao.update(zone.toEntity())

    override suspend fun deleteZone(id: String) =
        rejectZoneDao.delete(id)
}

/**
 * Enum.valueOf throws IllegalArgumentException when the stored string is not an exact constant
 * name. For example, a row saved as "UBER" after that constant was renamed fails the whole Flow
 * emission that contains it.
 */
private fun OrderEntity.toDomain() = Order(
    id = id,
    platform = Platform.valueOf(platform),
    orderType = OrderType.valueOf(orderType),
    status = OrderStatus.valueOf(status),
    fare = fare,
    estimatedFare = estimatedFare,
    pickupAddress = pickupAddress,
    pickupLat = pickupLat,
    pickupLng = pickupLng,
    dropoffAddress = dropoffAddress,
    dropoffLat = dropoffLat,
    dropoffLng = dropoffLng,
    distanceMiles = distanceMiles,
    estimatedDurationMin = estimatedDurationMin,
    riderRating = riderRating,
    surgeMultiplier = surgeMultiplier,
    evaluationScore = evaluationScore,
    recommendation = Recommendation.valueOf(recommendation),
    dollarPerHour = dollarPerHour,
    dollarPerMile = dollarPerMile,
    createdAt = createdAt
)

private fun Order.toEntity() = OrderEntity(
    id = id,
    platform = platform.name,
    orderType = orderType.name,
    status = status.name,
    fare = fare,
    estimatedFare = estimatedFare,
    pickupAddress = pickupAddress,
    pickupLat = pickupLat,
    pickupLng = pickupLng,
    dropoffAddress = dropoffAddress,
    dropoffLat = dropoffLat,
    dropoffLng = dropoffLng,
    distanceMiles = distanceMiles,
    estimatedDurationMin = estimatedDurationMin,
    riderRating = riderRating,
    surgeMultiplier = surgeMultiplier,
    evaluationScore = evaluationScore,
    recommendation = recommendation.name,
    dollarPerHour = dollarPerHour,
    dollarPerMile = dollarPerMile,
    createdAt = createdAt
)

/**
 * expiryTime is dropped here, and isAvailable is copied as stored rather than recomputed from the
 * expiry.
 */
internal fun ReservationEntity.toDomain() = Reservation(
    id = id,
    platform = Platform.valueOf(platform),
    fare = fare,
    pickupAddress = pickupAddress,
    dropoffAddress = dropoffAddress,
    scheduledTime = scheduledTime,
    riderRating = riderRating,
    distanceMiles = distanceMiles,
    estimatedDurationMin = estimatedDurationMin,
    isAvailable = isAvailable
)

/**
 * A reservation stays available until its scheduled time, or for an hour when that is unknown.
 */
internal fun Reservation.toEntity() = ReservationEntity(
    id = id,
    platform = platform.name,
    fare = fare,
    pickupAddress = pickupAddress,
    dropoffAddress = dropoffAddress,
    scheduledTime = scheduledTime,
    riderRating = riderRating,
    distanceMiles = distanceMiles,
    estimatedDurationMin = estimatedDurationMin,
    isAvailable = isAvailable,
    expiryTime = if (scheduledTime > 0) scheduledTime else System.currentTimeMillis() + 60 * 60 * 1000L
)

/**
 * zoneType goes through ZoneType.valueOf, so it fails on unknown names just as order enums do.
 */
private fun RejectZoneEntity.toDomain() = RejectZone(
    id = id,
    name = name,
    type = ZoneType.valueOf(zoneType),
    center = if (centerLat != null && centerLng != null) {
        // Center is built only when both coordinates are present. A row with a latitude but a null
        // longitude loads with a null center, and saving it back writes both columns as null.
        LatLng(centerLat, centerLng)
    } else null,
    radiusMeters = radiusMeters,
    isActive = isActive,
    activeStartTime = activeStartTime,
    activeEndTime = activeEndTime
)

/**
 * RejectZone has no createdAt field, so System.currentTimeMillis() is used on every conversion, on
 * inserts and updates alike.
 */
private fun RejectZone.toEntity() = RejectZoneEntity(
    id = id,
    name = name,
    zoneType = type.name,
    centerLat = center?.latitude,
    centerLng = center?.longitude,
    radiusMeters = radiusMeters,
    isActive = isActive,
    activeStartTime = activeStartTime,
    activeEndTime = activeEndTime,
    createdAt = System.currentTimeMillis()
)
