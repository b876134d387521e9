/*
 * Supplies GeoFenceViewModel instances from a single Provider of GeoFenceManager. The provider is
 * held unresolved until get asks it for a manager and passes that manager to newInstance.
 */
package com.obnolio.readzen.ui.screens.geofence;

import com.obnolio.readzen.engine.geofence.GeoFenceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeoFenceViewModel_Factory implements Factory<GeoFenceViewModel> {
  private final Provider<GeoFenceManager> geoFenceManagerProvider;

  public GeoFenceViewModel_Factory(Provider<GeoFenceManager> geoFenceManagerProvider) {
    this.geoFenceManagerProvider = geoFenceManagerProvider;
  }

  @Override
  public GeoFenceViewModel get() {
    return newInstance(geoFenceManagerProvider.get());
  }

  public static GeoFenceViewModel_Factory create(
      Provider<GeoFenceManager> geoFenceManagerProvider) {
    return new GeoFenceViewModel_Factory(geoFenceManagerProvider);
  }

  /**
   * Lets a caller that already holds a GeoFenceManager build the view model without going through
   * a provider.
   */
  public static GeoFenceViewModel newInstance(GeoFenceManager geoFenceManager) {
    return new GeoFenceViewModel(geoFenceManager);
  }
}
