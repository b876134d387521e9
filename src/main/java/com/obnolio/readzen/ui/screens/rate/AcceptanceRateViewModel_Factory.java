/*
 * Supplies AcceptanceRateViewModel instances: get resolves an AcceptanceRateManager from the
 * stored provider at call time, and newInstance passes it to the view model constructor.
 */
package com.obnolio.readzen.ui.screens.rate;

import com.obnolio.readzen.engine.rate.AcceptanceRateManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AcceptanceRateViewModel_Factory implements Factory<AcceptanceRateViewModel> {
  private final Provider<AcceptanceRateManager> rateManagerProvider;

  public AcceptanceRateViewModel_Factory(Provider<AcceptanceRateManager> rateManagerProvider) {
    this.rateManagerProvider = rateManagerProvider;
  }

  @Override
  public AcceptanceRateViewModel get() {
    return newInstance(rateManagerProvider.get());
  }

  public static AcceptanceRateViewModel_Factory create(
      Provider<AcceptanceRateManager> rateManagerProvider) {
    return new AcceptanceRateViewModel_Factory(rateManagerProvider);
  }

  /**
   * Builds the view model directly from an already resolved manager, skipping the provider. get
   * delegates here, so both paths construct it the same way.
   */
  public static AcceptanceRateViewModel newInstance(AcceptanceRateManager rateManager) {
    return new AcceptanceRateViewModel(rateManager);
  }
}
