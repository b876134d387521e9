/*
 * Binds each domain repository interface to its data-layer implementation for injection across the
 * app.
 */
package com.obnolio.readzen.di

import com.obnolio.readzen.data.repository.BlacklistRepositoryImpl
import com.obnolio.readzen.data.repository.EarningsRepositoryImpl
import com.obnolio.readzen.data.repository.OrderRepositoryImpl
import com.obnolio.readzen.data.repository.RejectZoneRepositoryImpl
import com.obnolio.readzen.data.repository.ReservationRepositoryImpl
import com.obnolio.readzen.domain.repository.BlacklistRepository
import com.obnolio.readzen.domain.repository.EarningsRepository
import com.obnolio.readzen.domain.repository.OrderRepository
import com.obnolio.readzen.domain.repository.RejectZoneRepository
import com.obnolio.readzen.domain.repository.ReservationRepository

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {

    /**
     * The Singleton scope on each binding means every consumer of an interface shares one
     * implementation instance. Changing which class serves an interface is done by editing only
     * its binding here.
     */
    @Binds
    @Singleton
    abstract fun bindOrderRepository(
        impl: OrderRepositoryImpl
    ): OrderRepository

    @Binds
    @Singleton
    abstract fun bindReservationRepository(
        impl: ReservationRepositoryImpl
    ): ReservationRepository

    @Binds
    @Singleton
    abstract fun bindRejectZoneRepository(
        impl: RejectZoneRepositoryImpl
    ): RejectZoneRepository

    @Binds
    @Singleton
    abstract fun bindBlacklistRepository(
        impl: BlacklistRepositoryImpl
    ): BlacklistRepository

    @Binds
    @Singleton
    abstract fun bindEarningsRepository(
        impl: EarningsRepositoryImpl
    ): EarningsRepository
}
