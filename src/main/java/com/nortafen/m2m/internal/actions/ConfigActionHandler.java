package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.di.ComponentManager;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * A settings change pushed in an answer: the analytics providers to use.
 */
public class ConfigActionHandler extends ActionHandler {
    @Inject
    public Analytics analytics;

    public ConfigActionHandler(JSONObject config) {
        super(config);
    }

    @Override
    public void handle(ActionHandlerContext context) {
        // Injected on first use, because Type builds the handler by reflection, not through the
        // component.
        if (analytics == null) {
            ComponentManager.instance.getAppComponent(context.androidContext()).inject(this);
        }
        if (config.has("analytics")) {
            // The providers are stored and committed first, then read back from the stored config.
            M2MSvcConfig svcConfig = M2MSvcConfig.instance(context.androidContext());
            svcConfig.setAnalyticsProviders(config.optString("analytics"));
            svcConfig.commit(context.androidContext());
            analytics.setProviders(svcConfig.getAnalyticsProviders());
        }
    }
}
