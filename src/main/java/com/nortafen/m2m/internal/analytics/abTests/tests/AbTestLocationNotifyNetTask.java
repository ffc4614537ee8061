package com.nortafen.m2m.internal.analytics.abTests.tests;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsConfigManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.network.LocationNotifyNetTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The geofence entry report under the "location_notify" A/B test: it carries the device's test
 * group and is counted in analytics.
 */
public class AbTestLocationNotifyNetTask extends LocationNotifyNetTask {
    public static final String TEST_NAME = "location_notify";

    private final AbTestsManager abTestsManager;
    private final AbTestsConfigManager abTestsConfigManager;
    private final Analytics analytics;

    public AbTestLocationNotifyNetTask(AbTestsManager abTestsManager, AbTestsConfigManager abTestsConfigManager, Analytics analytics) {
        this.abTestsManager = abTestsManager;
        this.abTestsConfigManager = abTestsConfigManager;
        this.analytics = analytics;
    }

    /**
     * Both must hold. A group kept from an older config does not count once the test leaves the
     * config, and a listed test counts only after a group is assigned.
     */
    public boolean isTestRunning() {
        return abTestsConfigManager.hasTest(TEST_NAME) && abTestsManager.getGroup(TEST_NAME) != null;
    }

    @Override
    public JSONObject postBody(JSONObject json) throws JSONException {
        // The parent's fields go in first. With no group, org.json's put with a null value removes
        // the key, so none is sent.
        super.postBody(json);
        json.put("ab_test_group", abTestsManager.getGroup(TEST_NAME));
        // Fires each time a body is built, whether or not the request then succeeds.
        analytics.fireEvent("ab_test_location_notify");
        return json;
    }
}
