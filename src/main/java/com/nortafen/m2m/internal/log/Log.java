package com.nortafen.m2m.internal.log;

import java.util.HashMap;

/**
 * Static logging facade that uses Timber under the hood.
 * You can supply the SDK with any Timber supported Tree.
 * <p>
 * The static methods delegate to the M log instance.
 * Each log instance then 'logs' if it is enabled or not, and only for tags whose
 * configured level in tagLogLevel allows the priority.
 */
public class Log {
    // mirror values from android.util.Log
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;

    // string names of the levels, public so callers can use the same values
    // instead of the android.util.Log ints.
    public static final String VERBOSE_STR = "VERBOSE";
    public static final String DEBUG_STR = "DEBUG";
    public static final String INFO_STR = "INFO";
    public static final String WARN_STR = "WARN";
    public static final String ERROR_STR = "ERROR";

    /**
     * Minimum priority per tag, read by LogI.isLoggable; tags absent from the map default to
     * VERBOSE, so they are never filtered by level.
     */
    public static final HashMap<String, Integer> tagLogLevel = new HashMap<String, Integer>() {{
        put("inmarket.BLESTATE", VERBOSE);
        put("inmarket.M2M", VERBOSE);
        put("SOWRITEST", VERBOSE);
        put("M2M-Network", VERBOSE);
        put("inmarket.OkNetworkTask", VERBOSE);
        put("inmarket.MONITORING", VERBOSE);
        put("inmarket.RANGING", VERBOSE);
        put("inmarket.FERALBEACON", VERBOSE);
    }};

    private static boolean skipPendingLogEntries = true;
    private static StringBuilder pendingLogEntries = new StringBuilder();
    private static long pendingLogEntriesSize = 32768L;

    /**
     * M, NETWORK, BT and GEO start disabled; through them only error logging and INFO on
     * "inmarket.M2M" pass without setEnabled(true).
     */
    public static final LogI M = new LogI(false);
    public static final LogI NETWORK = new LogI(false);
    public static final LogI BT = new LogI(false);
    public static final LogI GEO = new LogI(false);
    /**
     * Constructing these also plants the Android Timber tree as a side effect of class loading.
     */
    public static final LogI PUB_INFO = new LogI(true);

    public static final HashMap<String, Boolean> deviceEntryLogTags = new HashMap<>();

    private boolean enabled;

    public Log(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The static methods all route through M, so they share its enabled flag.
     */
    public static void d(String tag, String msg, Throwable tr) {
        M.d(tag, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        M.e(tag, msg, tr);
    }

    public static void i(String tag, String msg, Throwable tr) {
        M.i(tag, msg, tr);
    }

    public static void v(String tag, String msg, Throwable tr) {
        M.v(tag, msg, tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        M.w(tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        M.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        M.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        M.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        M.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        M.w(tag, msg);
    }


    /**
     * Always false and independent of the enabled field.
     */
    private boolean isEnabled() {
        return false;
    }
}
