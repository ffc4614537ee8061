// Stand-in for the IAB Open Measurement SDK (not served by Maven Central): an ad session that keeps
// its state (started, finished, ad view) and measures nothing.
package com.iab.omid.library.inmarket.adsession;

import android.view.View;

import com.iab.omid.library.inmarket.Omid;

public final class AdSession {
    final AdSessionConfiguration configuration;
    private View adView;
    boolean started;
    boolean finished;

    private AdSession(AdSessionConfiguration configuration) {
        this.configuration = configuration;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (!Omid.isActive()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
        if (configuration == null || context == null) {
            throw new IllegalArgumentException("AdSessionConfiguration and AdSessionContext are required");
        }
        return new AdSession(configuration);
    }

    public void registerAdView(View view) {
        if (!finished) {
            adView = view;
        }
    }

    public void start() {
        if (!finished) {
            started = true;
        }
    }

    public void finish() {
        finished = true;
        adView = null;
    }
}
