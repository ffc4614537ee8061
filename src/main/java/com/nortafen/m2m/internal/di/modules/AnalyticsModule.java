package com.nortafen.m2m.internal.di.modules;

import android.content.Context;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.analytics.yandex.YandexMetricaAnalyticsProvider;
import com.nortafen.m2m.internal.data.LocalData;
import com.nortafen.m2m.internal.util.ConnectivityUtils;
import com.nortafen.m2m.internal.util.DebugUtils;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class AnalyticsModule {
    /**
     * Context, LocalData, ConnectivityUtils and DebugUtils must be bound by another module of the
     * component.
     */
    @Provides
    @Singleton
    public YandexMetricaAnalyticsProvider yandexMetricaAnalyticsProvider(Context context, LocalData localData,
            ConnectivityUtils connectivityUtils, DebugUtils debugUtils) {
        return new YandexMetricaAnalyticsProvider(context, localData, connectivityUtils, debugUtils);
    }

    /**
     * AbTestsManager comes from ABTestsModule, so both modules must be in the same component.
     */
    @Provides
    @Singleton
    public Analytics analytics(YandexMetricaAnalyticsProvider provider, AbTestsManager abTestsManager) {
        return new Analytics(provider, abTestsManager);
    }

    /**
     * Built on the singleton Analytics, sharing its provider and its AbTestsManager.
     */
    @Provides
    @Singleton
    public AnalyticsManager analyticsManager(Analytics analytics, LocalData localData) {
        return new AnalyticsManager(analytics, localData);
    }
}
