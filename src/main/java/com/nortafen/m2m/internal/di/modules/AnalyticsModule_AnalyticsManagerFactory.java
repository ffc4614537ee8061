package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.data.LocalData;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Provides AnalyticsManager through AnalyticsModule.analyticsManager(). */
public final class AnalyticsModule_AnalyticsManagerFactory implements Factory<AnalyticsManager> {
  private final AnalyticsModule module;
  private final Provider<Analytics> analyticsProvider;
  private final Provider<LocalData> localDataProvider;

  public AnalyticsModule_AnalyticsManagerFactory(AnalyticsModule module, Provider<Analytics> analyticsProvider, Provider<LocalData> localDataProvider) {
    this.module = module;
    this.analyticsProvider = analyticsProvider;
    this.localDataProvider = localDataProvider;
  }

  /**
   * Builds through the module on each get, reading the Analytics and LocalData providers at that
   * call.
   */
  @Override
  public AnalyticsManager get() {
    return module.analyticsManager(analyticsProvider.get(), localDataProvider.get());
  }

  public static AnalyticsModule_AnalyticsManagerFactory create(AnalyticsModule module, Provider<Analytics> analyticsProvider, Provider<LocalData> localDataProvider) {
    return new AnalyticsModule_AnalyticsManagerFactory(module, analyticsProvider, localDataProvider);
  }
}
