// Stand-in for the ironSource SDK's integration check (see com/ironsource/mediationsdk/IronSource.java):
// reports through the log whether the SDK was initialised.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;

public final class IntegrationHelper {
    private IntegrationHelper() {}

    public static void validateIntegration(Activity activity) {
        Log.i("IntegrationHelper", "initialized: " + IronSource.isInitialized() + ", mediation adapters: none");
    }
}
