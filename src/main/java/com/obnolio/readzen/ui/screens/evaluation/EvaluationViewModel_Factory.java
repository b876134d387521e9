/*
 * Supplies EvaluationViewModel instances: the factory keeps a Provider of CoreEngineManager, and
 * get resolves it at call time and hands the result to newInstance, which calls the view model
 * constructor.
 */
package com.obnolio.readzen.ui.screens.evaluation;

import com.obnolio.readzen.engine.CoreEngineManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EvaluationViewModel_Factory implements Factory<EvaluationViewModel> {
  private final Provider<CoreEngineManager> coreEngineProvider;

  public EvaluationViewModel_Factory(Provider<CoreEngineManager> coreEngineProvider) {
    this.coreEngineProvider = coreEngineProvider;
  }

  @Override
  public EvaluationViewModel get() {
    // Resolves the provider on every call, so each get yields a new view model.
    return newInstance(coreEngineProvider.get());
  }

  public static EvaluationViewModel_Factory create(Provider<CoreEngineManager> coreEngineProvider) {
    return new EvaluationViewModel_Factory(coreEngineProvider);
  }

  public static EvaluationViewModel newInstance(CoreEngineManager coreEngineManager) {
    return new EvaluationViewModel(coreEngineManager);
  }
}
