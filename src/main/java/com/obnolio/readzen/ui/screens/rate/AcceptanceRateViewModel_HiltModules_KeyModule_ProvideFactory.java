package com.obnolio.readzen.ui.screens.rate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AcceptanceRateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * Always returns the same instance, which works because the factory holds no state.
   */
  public static AcceptanceRateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException if KeyModule.provide() returns null.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AcceptanceRateViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is built on first use of this holder. Class initialization runs it once, even across
   * threads.
   */
  private static final class InstanceHolder {
    private static final AcceptanceRateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AcceptanceRateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
