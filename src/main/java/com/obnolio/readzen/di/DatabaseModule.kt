/*
 * Builds the single Room database for the app and exposes each of its DAOs for injection. Every
 * DAO provider takes the singleton database, so all DAOs share one database connection setup.
 */
package com.obnolio.readzen.di

import android.content.Context

import androidx.room.Room

import com.obnolio.readzen.data.local.ReadZenDatabase
import com.obnolio.readzen.data.local.dao.AcceptanceStatDao
import com.obnolio.readzen.data.local.dao.BlacklistDao
import com.obnolio.readzen.data.local.dao.EarningDao
import com.obnolio.readzen.data.local.dao.GrabLogDao
import com.obnolio.readzen.data.local.dao.OrderDao
import com.obnolio.readzen.data.local.dao.RejectZoneDao
import com.obnolio.readzen.data.local.dao.ReservationDao
import com.obnolio.readzen.data.local.dao.SystemDebugLogDao

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    /**
     * Room applies the migrations in sequence from the device's stored schema version. For
     * example, a version 3 database runs MIGRATION_3_4, MIGRATION_4_5 and MIGRATION_5_6 to reach
     * version 6. Raising the schema version without adding a matching migration here makes Room
     * fail when it opens the database.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): ReadZenDatabase {
        return Room.databaseBuilder(
            context,
            ReadZenDatabase::class.java,
            ReadZenDatabase.DATABASE_NAME
        ).addMigrations(
            ReadZenDatabase.MIGRATION_1_2,
            ReadZenDatabase.MIGRATION_2_3,
            ReadZenDatabase.MIGRATION_3_4,
            ReadZenDatabase.MIGRATION_4_5,
            ReadZenDatabase.MIGRATION_5_6
        ).build()
    }

    /**
     * The DAO providers carry no scope, so each injection asks the singleton database for the DAO
     * again rather than holding its own copy.
     */
    @Provides
    fun provideOrderDao(db: ReadZenDatabase): OrderDao = db.orderDao()

    @Provides
    fun provideReservationDao(db: ReadZenDatabase): ReservationDao = db.reservationDao()

    @Provides
    fun provideRejectZoneDao(db: ReadZenDatabase): RejectZoneDao = db.rejectZoneDao()

    @Provides
    fun provideBlacklistDao(db: ReadZenDatabase): BlacklistDao = db.blacklistDao()

    @Provides
    fun provideAcceptanceStatDao(db: ReadZenDatabase): AcceptanceStatDao = db.acceptanceStatDao()

    @Provides
    fun provideEarningDao(db: ReadZenDatabase): EarningDao = db.earningDao()

    @Provides
    fun provideGrabLogDao(db: ReadZenDatabase): GrabLogDao = db.grabLogDao()

    @Provides
    fun provideSystemDebugLogDao(db: ReadZenDatabase): SystemDebugLogDao = db.systemDebugLogDao()
}
