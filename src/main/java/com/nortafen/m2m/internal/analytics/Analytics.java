package com.nortafen.m2m.internal.analytics;

import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.analytics.yandex.YandexMetricaAnalyticsProvider;

/**
 * Sends events to the enabled analytics provider; an event name carries the A/B test groups of
 * the device.
 */
public class Analytics {
    public static final String PROVIDER_YANDEX = "yandex";

    private final YandexMetricaAnalyticsProvider yandexProvider;
    private final AbTestsManager abTestsManager;

    public Analytics(YandexMetricaAnalyticsProvider yandexProvider, AbTestsManager abTestsManager) {
        this.yandexProvider = yandexProvider;
        this.abTestsManager = abTestsManager;
    }

    /** providers is the config's comma separated list ("none" by default). */
    public void setProviders(String providers) {
        // A substring test: any list containing "yandex" enables it. Null disables it.
        yandexProvider.setEnabled(providers != null && providers.contains(PROVIDER_YANDEX));
    }

    public void fireEvent(String name) {
        // Each name is extended by the device's A/B groups suffix, so events report per group.
        yandexProvider.fireEvent(name + abTestsManager.getGroupsSuffix());
    }

    public void setUserParameters(AnalyticsUserParameters parameters) {
        yandexProvider.setUserParameters(parameters);
    }
}
