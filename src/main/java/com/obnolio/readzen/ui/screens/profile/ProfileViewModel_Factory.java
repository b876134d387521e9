/*
 * Supplies ProfileViewModel instances from two providers, one for AuthManager and one for
 * ReadZenApi. get resolves the auth manager first and then the API, and newInstance passes them to
 * the constructor in that same order.
 */
package com.obnolio.readzen.ui.screens.profile;

import com.obnolio.readzen.data.remote.AuthManager;
import com.obnolio.readzen.data.remote.ReadZenApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<AuthManager> authManagerProvider;

  private final Provider<ReadZenApi> apiProvider;

  public ProfileViewModel_Factory(Provider<AuthManager> authManagerProvider,
      Provider<ReadZenApi> apiProvider) {
    this.authManagerProvider = authManagerProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Both providers are asked on each call, so every get returns a new view model.
    return newInstance(authManagerProvider.get(), apiProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<AuthManager> authManagerProvider,
      Provider<ReadZenApi> apiProvider) {
    return new ProfileViewModel_Factory(authManagerProvider, apiProvider);
  }

  public static ProfileViewModel newInstance(AuthManager authManager, ReadZenApi api) {
    return new ProfileViewModel(authManager, api);
  }
}
