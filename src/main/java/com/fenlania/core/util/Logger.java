package com.fenlania.core.util;

import android.util.Log;

/** The survey SDK's logcat front. */
public final class Logger {
    private static final String TAG = "SurveySdk";

    private Logger() {
    }

    public static void debug(String message) {
        // A null message is logged as the text "null".
        Log.d(TAG, String.valueOf(message));
    }

    public static void debug(String message, Throwable throwable) {
        Log.d(TAG, String.valueOf(message), throwable);
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
