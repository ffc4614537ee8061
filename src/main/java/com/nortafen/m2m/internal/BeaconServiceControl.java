/*
 * Thin static pass-through to BeaconService. The two ranging calls run only when the service
 * reports it has started, while start, stop and the sleep reset always forward.
 */
package com.nortafen.m2m.internal;

import android.content.Context;

import com.nortafen.m2m.internal.beaconservice.BeaconService;

/**
 * Utility function to access methods in the class {@link BeaconService}.
 */
public class BeaconServiceControl {
    private static final String TAG = "inmarket.BeaconServiceControl";

    public static void start(Context context) {
        BeaconService.start(context);
    }

    public static void stop(Context context) {
        // The context argument is not passed on.
        BeaconService.stop();
    }

    public static boolean isStarted() {
        return BeaconService.isStarted();
    }

    public static void doNakedRanging(Context context) {
        if (isStarted()) {
            BeaconService.doNakedRanging(context);
        }
    }

    /**
     * The two ints are passed through unchanged.
     */
    public static void doSpecialRanging(Context context, int i, int i2) {
        if (isStarted()) {
            BeaconService.doSpecialRanging(context, i, i2);
        }
    }

    public static void resetSleepTime(Context context) {
        BeaconService.resetSleepTime(context);
    }
}
