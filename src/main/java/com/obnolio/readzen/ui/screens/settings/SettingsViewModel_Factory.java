/*
 * Supplies SettingsViewModel instances by storing five providers and resolving them only inside
 * get. The providers are for the platform login manager, user preferences manager, permission
 * manager, auth manager and settings repository. get asks each provider in that order and hands
 * the results to newInstance, which calls the view model constructor in the same order. create is
 * a static shortcut to the factory constructor.
 */
package com.obnolio.readzen.ui.screens.settings;

import com.obnolio.readzen.data.remote.AuthManager;
import com.obnolio.readzen.data.repository.settings.SettingsRepository;
import com.obnolio.readzen.engine.login.PlatformLoginManager;
import com.obnolio.readzen.engine.permissions.PermissionManager;
import com.obnolio.readzen.engine.preferences.UserPreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<PlatformLoginManager> loginManagerProvider;

  private final Provider<UserPreferencesManager> preferencesManagerProvider;

  private final Provider<PermissionManager> permissionManagerProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public SettingsViewModel_Factory(Provider<PlatformLoginManager> loginManagerProvider,
      Provider<UserPreferencesManager> preferencesManagerProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.loginManagerProvider = loginManagerProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.permissionManagerProvider = permissionManagerProvider;
    this.authManagerProvider = authManagerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Every call resolves all five providers again and yields a new view model, so the factory
    // itself caches nothing.
    return newInstance(loginManagerProvider.get(), preferencesManagerProvider.get(), permissionManagerProvider.get(), authManagerProvider.get(), settingsRepositoryProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<PlatformLoginManager> loginManagerProvider,
      Provider<UserPreferencesManager> preferencesManagerProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new SettingsViewModel_Factory(loginManagerProvider, preferencesManagerProvider, permissionManagerProvider, authManagerProvider, settingsRepositoryProvider);
  }

  /**
   * The five parameters are all of different types and must follow the view model constructor's
   * order. A change there has to be repeated here, in get, in create and in the factory
   * constructor.
   */
  public static SettingsViewModel newInstance(PlatformLoginManager loginManager,
      UserPreferencesManager preferencesManager, PermissionManager permissionManager,
      AuthManager authManager, SettingsRepository settingsRepository) {
    return new SettingsViewModel(loginManager, preferencesManager, permissionManager, authManager, settingsRepository);
  }
}
