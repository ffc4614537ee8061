package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.data.LocalData;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Provides AbTestsManager through ABTestsModule.abTestsManager(). */
public final class ABTestsModule_AbTestsManagerFactory implements Factory<AbTestsManager> {
  private final ABTestsModule module;
  private final Provider<LocalData> localDataProvider;

  public ABTestsModule_AbTestsManagerFactory(ABTestsModule module, Provider<LocalData> localDataProvider) {
    this.module = module;
    this.localDataProvider = localDataProvider;
  }

  @Override
  public AbTestsManager get() {
    return module.abTestsManager(localDataProvider.get());
  }

  public static ABTestsModule_AbTestsManagerFactory create(ABTestsModule module, Provider<LocalData> localDataProvider) {
    return new ABTestsModule_AbTestsManagerFactory(module, localDataProvider);
  }
}
