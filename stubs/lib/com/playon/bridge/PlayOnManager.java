// Stand-in for the PlayOn audio-ad SDK (not served by Maven Central): it initialises and tells the
// app's listener so, keeps the consent it is given, and never has an audio ad (see AdUnit.java).
package com.playon.bridge;

import android.app.Activity;

import com.playon.bridge.common.Log;
import com.playon.bridge.common.SdkInitializationListener;

public final class PlayOnManager {
    private static final PlayOnManager instance = new PlayOnManager();

    private Log.LogLevel logLevel = Log.LogLevel.None;
    private SdkInitializationListener initializationListener;
    private boolean initialized;
    private boolean gdprApplies;
    private String consentString = "";
    private boolean childDirected;
    private boolean paused;

    private PlayOnManager() {}

    public static PlayOnManager getInstance() { return instance; }

    public void setLogLevel(Log.LogLevel level) { logLevel = level; }

    public void setOnInitializationListener(SdkInitializationListener listener) { initializationListener = listener; }

    public void initialize(Activity activity, String apiKey) {
        initialized = true;
        if (initializationListener != null) initializationListener.onInitializationFinished();
    }

    public boolean isInitialized() { return initialized; }

    public void setGdprConsent(boolean applies, String consent) {
        gdprApplies = applies;
        consentString = consent;
    }

    public void setIsChildDirected(boolean value) { childDirected = value; }

    public void OnPause() { paused = true; }

    public void OnResume() { paused = false; }

    /** Callbacks of one ad unit; every method does nothing unless the app overrides it. */
    public abstract static class AdListener {
        public void onAvailabilityChanged(boolean isAvailable) {}
        public void onShow() {}
        public void onClose() {}
        public void onClick() {}
        public void onImpression(ImpressionData impressionData) {}
        public void onReward(float reward) {}
    }
}
