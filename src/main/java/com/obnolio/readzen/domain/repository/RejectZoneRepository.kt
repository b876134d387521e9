/*
 * Declares storage for reject zones: all zones or only active ones as Flows, plus suspend lookup
 * by id, insert, update and delete.
 */
package com.obnolio.readzen.domain.repository

import com.obnolio.readzen.domain.model.RejectZone
import kotlinx.coroutines.flow.Flow

/**
 * 拒单区域仓库接口
 */
interface RejectZoneRepository {
    fun getAllZones(): Flow<List<RejectZone>>
    fun getActiveZones(): Flow<List<RejectZone>>
    suspend fun getZoneById(id: String): RejectZone?
    suspend fun insertZone(zone: RejectZone)
    suspend fun updateZone(zone: RejectZone)
    suspend fun deleteZone(id: String)
}
