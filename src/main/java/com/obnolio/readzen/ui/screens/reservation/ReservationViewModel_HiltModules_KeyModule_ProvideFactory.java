package com.obnolio.readzen.ui.screens.reservation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReservationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * Always returns the same instance, which works because the factory holds no state.
   */
  public static ReservationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException if KeyModule.provide() returns null.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ReservationViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is built on first use of this holder. Class initialization runs it once, even across
   * threads.
   */
  private static final class InstanceHolder {
    private static final ReservationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReservationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
