/*
 * Supplies ReservationViewModel instances by holding a Provider of ReservationGrabEngine. In get
 * it resolves the provider and passes the engine to newInstance, which calls the view model
 * constructor.
 */
package com.obnolio.readzen.ui.screens.reservation;

import com.obnolio.readzen.engine.grab.ReservationGrabEngine;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReservationViewModel_Factory implements Factory<ReservationViewModel> {
  private final Provider<ReservationGrabEngine> grabEngineProvider;

  public ReservationViewModel_Factory(Provider<ReservationGrabEngine> grabEngineProvider) {
    this.grabEngineProvider = grabEngineProvider;
  }

  @Override
  public ReservationViewModel get() {
    // A new view model is built on every call, each from whatever engine the provider returns at
    // that moment.
    return newInstance(grabEngineProvider.get());
  }

  public static ReservationViewModel_Factory create(
      Provider<ReservationGrabEngine> grabEngineProvider) {
    return new ReservationViewModel_Factory(grabEngineProvider);
  }

  public static ReservationViewModel newInstance(ReservationGrabEngine grabEngine) {
    return new ReservationViewModel(grabEngine);
  }
}
