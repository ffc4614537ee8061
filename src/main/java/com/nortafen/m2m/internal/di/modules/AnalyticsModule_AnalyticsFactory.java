package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.analytics.yandex.YandexMetricaAnalyticsProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Provides Analytics through AnalyticsModule.analytics(). */
public final class AnalyticsModule_AnalyticsFactory implements Factory<Analytics> {
  private final AnalyticsModule module;
  private final Provider<YandexMetricaAnalyticsProvider> yandexMetricaAnalyticsProviderProvider;
  private final Provider<AbTestsManager> abTestsManagerProvider;

  public AnalyticsModule_AnalyticsFactory(AnalyticsModule module, Provider<YandexMetricaAnalyticsProvider> yandexMetricaAnalyticsProviderProvider, Provider<AbTestsManager> abTestsManagerProvider) {
    this.module = module;
    this.yandexMetricaAnalyticsProviderProvider = yandexMetricaAnalyticsProviderProvider;
    this.abTestsManagerProvider = abTestsManagerProvider;
  }

  /**
   * A new Analytics per get; the component's scoping makes it one. Both providers are read at each
   * call, in the order the module method takes them.
   */
  @Override
  public Analytics get() {
    return module.analytics(yandexMetricaAnalyticsProviderProvider.get(), abTestsManagerProvider.get());
  }

  public static AnalyticsModule_AnalyticsFactory create(AnalyticsModule module, Provider<YandexMetricaAnalyticsProvider> yandexMetricaAnalyticsProviderProvider, Provider<AbTestsManager> abTestsManagerProvider) {
    return new AnalyticsModule_AnalyticsFactory(module, yandexMetricaAnalyticsProviderProvider, abTestsManagerProvider);
  }
}
