package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.webview.M2MWebViewActivity;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Shows the queued interstitial: launches M2MWebViewActivity over the current activity.
 */
public class DisplayInterstitialActionHandler extends ActionHandler {
    private static final String TAG = "inmarket.DisplayInterstitialActionHandler";

    @Inject
    public AnalyticsManager analyticsManager;

    public DisplayInterstitialActionHandler(JSONObject config) {
        super(config);
    }

    @Override
    public void handle(ActionHandlerContext context) {
        // Injected on first use, because the handler is built by reflection from JSON.
        if (analyticsManager == null) {
            ComponentManager.instance.getAppComponent(context.androidContext()).inject(this);
        }
        Log.v(TAG, "Launching interstitial");
        // The analytics event follows the launch, so it is not sent if launch throws; run then
        // logs the error.
        M2MWebViewActivity.launch(context.androidContext());
        analyticsManager.fireEvent("display_interstitial");
    }
}
