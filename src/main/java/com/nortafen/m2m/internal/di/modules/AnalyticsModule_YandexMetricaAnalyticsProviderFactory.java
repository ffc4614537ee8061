package com.nortafen.m2m.internal.di.modules;

import android.content.Context;
import com.nortafen.m2m.internal.analytics.yandex.YandexMetricaAnalyticsProvider;
import com.nortafen.m2m.internal.data.LocalData;
import com.nortafen.m2m.internal.util.ConnectivityUtils;
import com.nortafen.m2m.internal.util.DebugUtils;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Provides YandexMetricaAnalyticsProvider through AnalyticsModule.yandexMetricaAnalyticsProvider(). */
public final class AnalyticsModule_YandexMetricaAnalyticsProviderFactory implements Factory<YandexMetricaAnalyticsProvider> {
  private final AnalyticsModule module;
  private final Provider<Context> contextProvider;
  private final Provider<LocalData> localDataProvider;
  private final Provider<ConnectivityUtils> connectivityUtilsProvider;
  private final Provider<DebugUtils> debugUtilsProvider;

  public AnalyticsModule_YandexMetricaAnalyticsProviderFactory(AnalyticsModule module, Provider<Context> contextProvider, Provider<LocalData> localDataProvider, Provider<ConnectivityUtils> connectivityUtilsProvider, Provider<DebugUtils> debugUtilsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.localDataProvider = localDataProvider;
    this.connectivityUtilsProvider = connectivityUtilsProvider;
    this.debugUtilsProvider = debugUtilsProvider;
  }

  @Override
  public YandexMetricaAnalyticsProvider get() {
    return module.yandexMetricaAnalyticsProvider(contextProvider.get(), localDataProvider.get(), connectivityUtilsProvider.get(), debugUtilsProvider.get());
  }

  /**
   * Same as the constructor.
   */
  public static AnalyticsModule_YandexMetricaAnalyticsProviderFactory create(AnalyticsModule module, Provider<Context> contextProvider, Provider<LocalData> localDataProvider, Provider<ConnectivityUtils> connectivityUtilsProvider, Provider<DebugUtils> debugUtilsProvider) {
    return new AnalyticsModule_YandexMetricaAnalyticsProviderFactory(module, contextProvider, localDataProvider, connectivityUtilsProvider, debugUtilsProvider);
  }
}
