/*
 * Declares the Room database over eight entity tables, gives one DAO accessor per table, and holds
 * the schema migrations from version 1 up to 6. Each Migration takes effect only when it is passed
 * to the Room builder along with DATABASE_NAME. Room needs an unbroken chain of migrations from an
 * installed version up to 6, or it fails to open unless destructive fallback is enabled. Each step
 * only adds columns to orders or creates a table, so existing rows are kept.
 */
package com.obnolio.readzen.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.obnolio.readzen.data.local.dao.AcceptanceStatDao
import com.obnolio.readzen.data.local.dao.BlacklistDao
import com.obnolio.readzen.data.local.dao.EarningDao
import com.obnolio.readzen.data.local.dao.GrabLogDao
import com.obnolio.readzen.data.local.dao.OrderDao
import com.obnolio.readzen.data.local.dao.RejectZoneDao
import com.obnolio.readzen.data.local.dao.ReservationDao
import com.obnolio.readzen.data.local.dao.SystemDebugLogDao
import com.obnolio.readzen.data.local.entity.AcceptanceStatEntity
import com.obnolio.readzen.data.local.entity.BlacklistAddressEntity
import com.obnolio.readzen.data.local.entity.EarningEntity
import com.obnolio.readzen.data.local.entity.GrabLogEntity
import com.obnolio.readzen.data.local.entity.OrderEntity
import com.obnolio.readzen.data.local.entity.RejectZoneEntity
import com.obnolio.readzen.data.local.entity.ReservationEntity
import com.obnolio.readzen.data.local.entity.SystemDebugLogEntity

/**
 * Raise the version and add a matching Migration whenever an entity changes; because exportSchema
 * is false, no schema JSON is written for checking migrations.
 */
@Database(
    entities = [
        OrderEntity::class,
        GrabLogEntity::class,
        BlacklistAddressEntity::class,
        AcceptanceStatEntity::class,
        EarningEntity::class,
        RejectZoneEntity::class,
        ReservationEntity::class,
        SystemDebugLogEntity::class
    ],
    version = 6,
    exportSchema = false
)
/**
 * Room generates the implementation of this class and of each abstract DAO accessor.
 */
abstract class ReadZenDatabase : RoomDatabase() {

    abstract fun orderDao(): OrderDao
    abstract fun acceptanceStatDao(): AcceptanceStatDao
    abstract fun blacklistDao(): BlacklistDao
    abstract fun grabLogDao(): GrabLogDao
    abstract fun earningDao(): EarningDao
    abstract fun rejectZoneDao(): RejectZoneDao
    abstract fun reservationDao(): ReservationDao
    abstract fun systemDebugLogDao(): SystemDebugLogDao

    companion object {
        /**
         * File name of the database on disk; changing it opens a new, empty database instead of
         * the existing one.
         */
        const val DATABASE_NAME = "readzen_db"

        /**
         * Every added column is NOT NULL with a DEFAULT, because SQLite's ALTER TABLE ADD COLUMN
         * rejects a NOT NULL column without a non-null default, and the default fills existing
         * rows.
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE orders ADD COLUMN riderName TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE orders ADD COLUMN surgeBonus REAL NOT NULL DEFAULT 0.0")
            }
        }

        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE orders ADD COLUMN pickupDurationMin INTEGER NOT NULL DEFAULT 0")
            }
        }

        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE orders ADD COLUMN vehicleType TEXT NOT NULL DEFAULT ''")
            }
        }
        
        // Add riderRating and surgeMultiplier, skipping columns that already exist
        val MIGRATION_4_5 = object : Migration(4, 5) {
            // Reads the current orders columns first, because ALTER TABLE ADD COLUMN fails on a
            // column that already exists; this lets the step succeed on databases that already
            // have either column.
            override fun migrate(database: SupportSQLiteDatabase) {
                val cursor = database.query("PRAGMA table_info(orders)")
                var hasRiderRating = false
                var hasSurgeMultiplier = false
                while (cursor.moveToNext()) {
                    val nameIndex = cursor.getColumnIndex("name")
                    if (nameIndex != -1) {
                        val name = cursor.getString(nameIndex)
                        if (name == "riderRating") hasRiderRating = true
                        if (name == "surgeMultiplier") hasSurgeMultiplier = true
                    }
                }
                cursor.close()

                if (!hasRiderRating) {
                    database.execSQL("ALTER TABLE orders ADD COLUMN riderRating REAL NOT NULL DEFAULT 0.0")
                }
                if (!hasSurgeMultiplier) {
                    // Existing rows get 1.0 here, while riderRating above starts them at 0.0.
                    database.execSQL("ALTER TABLE orders ADD COLUMN surgeMultiplier REAL NOT NULL DEFAULT 1.0")
                }
            }
        }

        val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // IF NOT EXISTS makes a rerun harmless; the column types and nullability must
                // match SystemDebugLogEntity, or Room's schema check after migration throws.
                database.execSQL("""
                    CREATE TABLE IF NOT EXISTS system_debug_logs (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        tag TEXT NOT NULL,
                        message TEXT NOT NULL,
                        level TEXT NOT NULL,
                        extraData TEXT,
                        createdAt INTEGER NOT NULL
                    )
                """)
            }
        }
    }
}
