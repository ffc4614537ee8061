package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsConfigManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.analytics.abTests.tests.AbTestLocationNotifyNetTask;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Provides AbTestLocationNotifyNetTask through ABTestsModule.abTestLocationNotifyNetTask(). */
public final class ABTestsModule_AbTestLocationNotifyNetTaskFactory implements Factory<AbTestLocationNotifyNetTask> {
  /**
   * The module whose provider method builds each object.
   */
  private final ABTestsModule module;
  private final Provider<AbTestsManager> abTestsManagerProvider;
  private final Provider<AbTestsConfigManager> abTestsConfigManagerProvider;
  private final Provider<Analytics> analyticsProvider;

  public ABTestsModule_AbTestLocationNotifyNetTaskFactory(ABTestsModule module, Provider<AbTestsManager> abTestsManagerProvider, Provider<AbTestsConfigManager> abTestsConfigManagerProvider, Provider<Analytics> analyticsProvider) {
    this.module = module;
    this.abTestsManagerProvider = abTestsManagerProvider;
    this.abTestsConfigManagerProvider = abTestsConfigManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public AbTestLocationNotifyNetTask get() {
    return module.abTestLocationNotifyNetTask(abTestsManagerProvider.get(), abTestsConfigManagerProvider.get(), analyticsProvider.get());
  }

  /**
   * Same as the constructor.
   */
  public static ABTestsModule_AbTestLocationNotifyNetTaskFactory create(ABTestsModule module, Provider<AbTestsManager> abTestsManagerProvider, Provider<AbTestsConfigManager> abTestsConfigManagerProvider, Provider<Analytics> analyticsProvider) {
    return new ABTestsModule_AbTestLocationNotifyNetTaskFactory(module, abTestsManagerProvider, abTestsConfigManagerProvider, analyticsProvider);
  }
}
