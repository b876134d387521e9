/*
 * Decides whether a destination should be rejected: it first checks the address against a
 * blacklist table, then tests the location against each active reject zone, either a circle by
 * great-circle distance or a polygon by ray casting, within an optional daily time window. Zones
 * are stored as entities with a JSON-encoded polygon, and private mappers convert them to and from
 * the domain model using the injected Gson. The class also exposes zone and blacklist streams and
 * passes insert, update and delete calls straight to the DAOs. An eagerly started state flow keeps
 * the latest zone entity list in memory on an IO scope.
 */
package com.obnolio.readzen.engine.geofence

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obnolio.readzen.data.local.dao.BlacklistDao
import com.obnolio.readzen.data.local.dao.RejectZoneDao
import com.obnolio.readzen.data.local.entity.BlacklistAddressEntity
import com.obnolio.readzen.data.local.entity.RejectZoneEntity
import com.obnolio.readzen.domain.model.LatLng
import com.obnolio.readzen.domain.model.RejectCheckResult
import com.obnolio.readzen.domain.model.RejectZone
import com.obnolio.readzen.domain.model.ZoneType
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@Singleton
class GeoFenceManager @Inject constructor(
    private val rejectZoneDao: RejectZoneDao,
    private val blacklistDao: BlacklistDao,
    private val gson: Gson
) {

    companion object {
        private const val EARTH_RADIUS_METERS = 6_371_000.0
    }

    /**
     * SupervisorJob stops a failing child coroutine from cancelling the scope; nothing here
     * cancels the scope, so it lives as long as this singleton.
     */
    private val managerScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Eager sharing starts collecting at construction, so the state holds an empty list until the
     * DAO's first emission.
     */
    private val allZones: StateFlow<List<RejectZoneEntity>> = rejectZoneDao.getAllZones()
        .stateIn(managerScope, SharingStarted.Eagerly, emptyList<RejectZoneEntity>())

    fun getAllZones(): Flow<List<RejectZone>> =
        rejectZoneDao.getAllZones().map { entities -> entities.map { it.toDomain() } }

    /**
     * Both accessors hand out the same shared state instance.
     */
    fun getAllZonesState(): StateFlow<List<RejectZoneEntity>> = allZones
    fun getAllZonesEntities(): StateFlow<List<RejectZoneEntity>> = allZones

    fun getActiveZones(): Flow<List<RejectZone>> =
        rejectZoneDao.getActiveZones().map { entities -> entities.map { it.toDomain() } }

    /**
     * A blacklist match wins before any zone is examined, and a blank address skips the blacklist
     * entirely; among zones, the first match in DAO order decides the result.
     */
    suspend fun isInRejectZone(location: LatLng, address: String = ""): RejectCheckResult {
        // Check address blacklist
        if (address.isNotBlank()) {
            val isBlacklisted = blacklistDao.isBlacklisted(address)
            if (isBlacklisted) {
                return RejectCheckResult(
                    isRejected = true,
                    reason = "Address is blacklisted: $address"
                )
            }
        }

        // Check reject zones
        val activeZones = rejectZoneDao.getActiveZones().first().map { it.toDomain() }
        // Read once, so every zone in this call is judged against the same instant.
        val currentTime = LocalTime.now()

        for (zone in activeZones) {
            // Each mapped zone's own flag is checked again, on top of the DAO's active query.
            if (!zone.isActive) continue

            // Check time range
            if (!isZoneActiveAtTime(zone, currentTime)) continue

            val inZone = when (zone.type) {
                ZoneType.CIRCLE -> {
                    // A circle missing its center or radius is skipped rather than matched;
                    // continue here jumps to the next zone.
                    val center = zone.center ?: continue
                    val radius = zone.radiusMeters ?: continue
                    // Inclusive, so a point exactly on the radius counts as inside.
                    haversineDistance(location, center) <= radius
                }
                ZoneType.POLYGON -> {
                    val polygon = zone.polygon
                    // Fewer than three vertices cannot enclose an area, so such a zone is skipped.
                    if (polygon == null || polygon.size < 3) continue
                    isPointInPolygon(location, polygon)
                }
            }

            if (inZone) {
                return RejectCheckResult(
                    isRejected = true,
                    reason = "Destination in reject zone: ${zone.name}",
                    zone = zone
                )
            }
        }

        return RejectCheckResult(isRejected = false)
    }

    suspend fun addZone(zone: RejectZone) {
        rejectZoneDao.insert(zone.toEntity())
    }

    suspend fun updateZone(zone: RejectZone) {
        rejectZoneDao.update(zone.toEntity())
    }

    suspend fun deleteZone(id: String) {
        rejectZoneDao.delete(id)
    }

    suspend fun addToBlacklist(address: String, reason: String = "") {
        blacklistDao.insert(BlacklistAddressEntity(address = address, reason = reason))
    }

    suspend fun removeFromBlacklist(address: String) {
        blacklistDao.delete(address)
    }

    fun getBlacklist(): Flow<List<String>> = blacklistDao.getAllAddresses()

    /**
     * Haversine formula for distance between two lat/lng points in meters.
     */
    fun haversineDistance(p1: LatLng, p2: LatLng): Double {
        val dLat = Math.toRadians(p2.latitude - p1.latitude)
        val dLon = Math.toRadians(p2.longitude - p1.longitude)
        // a is the squared half-chord between the points, and c below is the central angle in
        // radians; e.g. 0.01 degrees of latitude on one meridian gives c ≈ 0.0001745, about 1112
        // m.
        val a = sin(dLat / 2).pow(2) +
                cos(Math.toRadians(p1.latitude)) *
                cos(Math.toRadians(p2.latitude)) *
                sin(dLon / 2).pow(2)
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        return EARTH_RADIUS_METERS * c
    }

    /**
     * Ray-casting algorithm for point-in-polygon detection.
     */
    fun isPointInPolygon(point: LatLng, polygon: List<LatLng>): Boolean {
        var inside = false
        // j starts at the last vertex, so the first edge examined is the closing edge back to
        // vertex 0.
        var j = polygon.size - 1

        for (i in polygon.indices) {
            val pi = polygon[i]
            val pj = polygon[j]

            // The half-open latitude test counts a vertex at the point's latitude only once and
            // guarantees the two latitudes differ before the division runs; the point must lie
            // west of the edge's crossing longitude. Latitude and longitude are treated as flat
            // x/y.
            if (((pi.latitude <= point.latitude && point.latitude < pj.latitude) ||
                        (pj.latitude <= point.latitude && point.latitude < pi.latitude)) &&
                point.longitude < (pj.longitude - pi.longitude) *
                (point.latitude - pi.latitude) / (pj.latitude - pi.latitude) + pi.longitude
            ) {
                // Each crossing flips parity, so an odd count means inside.
                inside = !inside
            }

            j = i
        }

        return inside
    }

    private fun isZoneActiveAtTime(zone: RejectZone, currentTime: LocalTime): Boolean {
        // If either bound is missing, the zone applies all day.
        val startStr = zone.activeStartTime ?: return true
        val endStr = zone.activeEndTime ?: return true

        return try {
            val formatter = DateTimeFormatter.ofPattern("HH:mm")
            val start = LocalTime.parse(startStr, formatter)
            val end = LocalTime.parse(endStr, formatter)

            // Both bounds are inclusive; for 22:00 to 06:00, start > end, so 23:30 and 05:00 match
            // but 12:00 does not.
            if (start <= end) {
                currentTime >= start && currentTime <= end
            } else {
                // Range spans midnight
                currentTime >= start || currentTime <= end
            }
        } catch (e: DateTimeParseException) {
            // An unparseable time makes the zone inactive rather than always on.
            false
        } catch (e: Exception) {
            false
        }
    }

    private fun RejectZoneEntity.toDomain(): RejectZone {
        // Malformed JSON yields a null polygon, which the reject check then skips.
        val polygonPoints: List<LatLng>? = polygonPointsJson?.let { json ->
            try {
                val type = object : TypeToken<List<LatLng>>() {}.type
                gson.fromJson<List<LatLng>>(json, type)
            } catch (_: Exception) {
                null
            }
        }

        // ZoneType.valueOf throws IllegalArgumentException if the stored name matches no constant,
        // and no catch covers it here.
        return RejectZone(
            id = id,
            name = name,
            type = ZoneType.valueOf(zoneType),
            center = if (centerLat != null && centerLng != null) {
                // A center is built only when both coordinates are stored.
                LatLng(centerLat, centerLng)
            } else null,
            radiusMeters = radiusMeters,
            polygon = polygonPoints,
            isActive = isActive,
            activeStartTime = activeStartTime,
            activeEndTime = activeEndTime
        )
    }

    private fun RejectZone.toEntity(): RejectZoneEntity {
        return RejectZoneEntity(
            id = id,
            name = name,
            zoneType = type.name,
            centerLat = center?.latitude,
            centerLng = center?.longitude,
            radiusMeters = radiusMeters,
            polygonPointsJson = polygon?.let { gson.toJson(it) },
            isActive = isActive,
            activeStartTime = activeStartTime,
            activeEndTime = activeEndTime
        )
    }
}
