// Stand-in for the ironSource mediation SDK (not served by Maven Central): it initialises, keeps
// the listeners and the user settings it is given, and never has a rewarded video or offerwall to
// show, so every show reports a failure to the app's listeners as the SDK does on "no fill".
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.HashMap;
import java.util.Map;

public final class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, OFFERWALL }

    private static RewardedVideoListener rewardedVideoListener;
    private static OfferwallListener offerwallListener;
    private static String userId;
    private static boolean consent;
    private static boolean initialized;
    private static final Map<String, String> metaData = new HashMap<>();

    private IronSource() {}

    public static void setRewardedVideoListener(RewardedVideoListener listener) { rewardedVideoListener = listener; }

    public static void setOfferwallListener(OfferwallListener listener) { offerwallListener = listener; }

    public static void setUserId(String id) { userId = id; }

    public static void setConsent(boolean value) { consent = value; }

    public static void setMetaData(String key, String value) { metaData.put(key, value); }

    /** Initialises the given units; none of them ever has inventory. */
    public static void init(Activity activity, String appKey, AD_UNIT... units) {
        // The appKey is ignored and availability is reported at once, while the SDK reports it
        // after loading.
        initialized = true;
        for (AD_UNIT unit : units) {
            if (unit == AD_UNIT.REWARDED_VIDEO && rewardedVideoListener != null) {
                rewardedVideoListener.onRewardedVideoAvailabilityChanged(false);
            } else if (unit == AD_UNIT.OFFERWALL && offerwallListener != null) {
                offerwallListener.onOfferwallAvailable(false);
            }
        }
    }

    public static boolean isInitialized() { return initialized; }

    /**
     * Empty here, while the SDK needs these calls to follow the activity.
     */
    public static void onResume(Activity activity) {}

    public static void onPause(Activity activity) {}

    public static boolean isRewardedVideoAvailable() { return false; }

    public static boolean isOfferwallAvailable() { return false; }

    public static void showRewardedVideo() {
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(IronSourceError.ERROR_NO_FILL, "No ads to show"));
        }
    }

    public static void showOfferwall() {
        if (offerwallListener != null) {
            offerwallListener.onOfferwallShowFailed(new IronSourceError(IronSourceError.ERROR_NO_FILL, "Offerwall is not available"));
        }
    }
}
