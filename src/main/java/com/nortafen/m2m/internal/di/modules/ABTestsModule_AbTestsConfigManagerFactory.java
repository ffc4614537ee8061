package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.abTests.AbTestsConfigManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Provides AbTestsConfigManager through ABTestsModule.abTestsConfigManager(). */
public final class ABTestsModule_AbTestsConfigManagerFactory implements Factory<AbTestsConfigManager> {
  private final ABTestsModule module;
  private final Provider<AbTestsManager> abTestsManagerProvider;

  public ABTestsModule_AbTestsConfigManagerFactory(ABTestsModule module, Provider<AbTestsManager> abTestsManagerProvider) {
    this.module = module;
    this.abTestsManagerProvider = abTestsManagerProvider;
  }

  /**
   * Builds a new instance per get. Fetching AbTestsManager through its provider yields the
   * component's shared instance.
   */
  @Override
  public AbTestsConfigManager get() {
    return module.abTestsConfigManager(abTestsManagerProvider.get());
  }

  public static ABTestsModule_AbTestsConfigManagerFactory create(ABTestsModule module, Provider<AbTestsManager> abTestsManagerProvider) {
    return new ABTestsModule_AbTestsConfigManagerFactory(module, abTestsManagerProvider);
  }
}
