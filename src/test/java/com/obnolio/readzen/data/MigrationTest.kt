package com.obnolio.readzen.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.obnolio.readzen.data.local.ReadZenDatabase
import com.obnolio.readzen.data.local.entity.OrderEntity
import com.obnolio.readzen.data.local.entity.SystemDebugLogEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** readzen_db opens from older versions through the migrations DatabaseModule registers. */
@RunWith(AndroidJUnit4::class)
class MigrationTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()

    /** A version-6 file with one order, taken back to [version]: no system_debug_logs, orders without [dropped]. */
    private fun writeOldDb(name: String, version: Int, vararg dropped: String) {
        ctx.deleteDatabase(name)
        val db = Room.databaseBuilder(ctx, ReadZenDatabase::class.java, name).build()
        runBlocking { db.orderDao().insert(OrderEntity(id = "o1", platform = "UBER", orderType = "RIDE", status = "ACCEPTED", recommendation = "ACCEPT", createdAt = 5)) }
        db.close()
        SQLiteDatabase.openDatabase(ctx.getDatabasePath(name).path, null, SQLiteDatabase.OPEN_READWRITE).use { old ->
            old.execSQL("DROP TABLE system_debug_logs")
            dropped.forEach { old.execSQL("ALTER TABLE orders DROP COLUMN $it") }
            old.version = version
        }
    }

    private fun open(name: String) = Room.databaseBuilder(ctx, ReadZenDatabase::class.java, name)
        .addMigrations(ReadZenDatabase.MIGRATION_1_2, ReadZenDatabase.MIGRATION_2_3, ReadZenDatabase.MIGRATION_3_4,
            ReadZenDatabase.MIGRATION_4_5, ReadZenDatabase.MIGRATION_5_6)
        .build()

    @Test
    fun olderDatabasesMigrateToVersion6() = runBlocking {
        writeOldDb("v1.db", 1, "riderName", "surgeBonus", "pickupDurationMin", "vehicleType", "riderRating", "surgeMultiplier")
        val v1 = open("v1.db")
        val order = v1.orderDao().getOrderById("o1")!!
        assertEquals(listOf<Any>("", 0.0, 0, "", 0f, 1f, 5L), listOf(order.riderName, order.surgeBonus, order.pickupDurationMin, order.vehicleType, order.riderRating, order.surgeMultiplier, order.createdAt))
        v1.systemDebugLogDao().insert(SystemDebugLogEntity(tag = "T", message = "m"))
        assertEquals(1, v1.systemDebugLogDao().getRecentLogs(5).first().size)
        v1.close()

        // MIGRATION_4_5 skips riderRating, which this table already has, and adds surgeMultiplier
        writeOldDb("v4.db", 4, "surgeMultiplier")
        val v4 = open("v4.db")
        assertEquals(1f, v4.orderDao().getOrderById("o1")!!.surgeMultiplier)
        v4.close()
    }
}
