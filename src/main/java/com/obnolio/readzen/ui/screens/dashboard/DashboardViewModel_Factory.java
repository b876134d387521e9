/*
 * Builds DashboardViewModel instances for dependency injection by holding one Provider per
 * constructor argument and resolving them only when get is called. create wraps six providers into
 * a factory. get pulls a value from each provider in field order and passes them to newInstance,
 * which calls the view model constructor directly. Nothing is resolved when the factory is
 * constructed, so the providers can be wired before their targets exist.
 */
package com.obnolio.readzen.ui.screens.dashboard;

import android.content.Context;

import com.obnolio.readzen.engine.CoreEngineManager;
import com.obnolio.readzen.engine.grab.ReservationGrabEngine;
import com.obnolio.readzen.engine.login.PlatformLoginManager;
import com.obnolio.readzen.engine.permissions.PermissionManager;
import com.obnolio.readzen.engine.rate.AcceptanceRateManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  private final Provider<CoreEngineManager> coreEngineProvider;

  private final Provider<ReservationGrabEngine> grabEngineProvider;

  private final Provider<AcceptanceRateManager> rateManagerProvider;

  private final Provider<PlatformLoginManager> loginManagerProvider;

  private final Provider<PermissionManager> permissionManagerProvider;

  private final Provider<Context> appContextProvider;

  public DashboardViewModel_Factory(Provider<CoreEngineManager> coreEngineProvider,
      Provider<ReservationGrabEngine> grabEngineProvider,
      Provider<AcceptanceRateManager> rateManagerProvider,
      Provider<PlatformLoginManager> loginManagerProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<Context> appContextProvider) {
    this.coreEngineProvider = coreEngineProvider;
    this.grabEngineProvider = grabEngineProvider;
    this.rateManagerProvider = rateManagerProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.permissionManagerProvider = permissionManagerProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public DashboardViewModel get() {
    // Each call asks all six providers again and returns a new view model. Whether the engine and
    // manager objects are shared between calls depends on how those providers are scoped.
    return newInstance(coreEngineProvider.get(), grabEngineProvider.get(), rateManagerProvider.get(), loginManagerProvider.get(), permissionManagerProvider.get(), appContextProvider.get());
  }

  public static DashboardViewModel_Factory create(
      Provider<CoreEngineManager> coreEngineProvider,
      Provider<ReservationGrabEngine> grabEngineProvider,
      Provider<AcceptanceRateManager> rateManagerProvider,
      Provider<PlatformLoginManager> loginManagerProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<Context> appContextProvider) {
    return new DashboardViewModel_Factory(coreEngineProvider, grabEngineProvider, rateManagerProvider, loginManagerProvider, permissionManagerProvider, appContextProvider);
  }

  /**
   * Passes its arguments straight to the DashboardViewModel constructor in the same order. Any
   * change to that constructor's parameters must be repeated here, in get, in create and in the
   * factory constructor.
   */
  public static DashboardViewModel newInstance(CoreEngineManager coreEngineManager,
      ReservationGrabEngine grabEngine, AcceptanceRateManager rateManager,
      PlatformLoginManager loginManager, PermissionManager permissionManager, Context appContext) {
    return new DashboardViewModel(coreEngineManager, grabEngine, rateManager, loginManager, permissionManager, appContext);
  }
}
