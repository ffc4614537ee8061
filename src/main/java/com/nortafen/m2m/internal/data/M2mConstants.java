/*
 * Gathers constants shared across the service: log tag names, strings whose names end in PREFS or
 * PREFS_KEY, an intent action, user-facing error text, a default log-request URL pattern and an
 * enum of init reasons. It extends the build-generated constants class, so that class's members
 * can also be reached through this one.
 */
package com.nortafen.m2m.internal.data;

import com.nortafen.m2m.data.Constants_BuildGenerated;

public final class M2mConstants extends Constants_BuildGenerated {

    public static final String HTTPSSLSCHEME = "https";

    // various settings tagged to this prefix for log filtering
    public static final String M2M_TAG              = "inmarket.M2M";
    public static final String MONITORING_TAG       = "inmarket.MONITORING";
    public static final String FERALBEACON_TAG      = "inmarket.FERALBEACON";

    public static final String BLESTATE_TAG         = "inmarket.BLESTATE";
    public static final String RANGING_TAG          = "inmarket.RANGING";

    // general utility constants
    public static final int MAX_THREAD_SIZE =10;
    public static final int MAX_QUEUE_SIZE =10;


    public static final int DEBUG_NOTIF_ID = 31337;

    public static final String KEYWORDS_PREFS = "m2m_keywords";
    public static final  String NOTIFICATION_PREFS = "notification_prefs";


    public static final String MISC_PREFS = "m2m_misc";
    public static final  String GEOFENCING_PREFS = "inmarket.geofencing";

    public static final  String DECISION_DATA_PREFS = "m2m-decision-data";
    public static final String SCAN_WAKE_TIME_PREFS = "m2m_scan_wake_times";
    public static final  String STATE_PREFS  =  "m2m_state";

    public static final String M2M_HOST_PREFS_KEY = "m2m-api-host";
    public static final String M2M_SS_HOST_PREFS_KEY = "m2mss-api-host";

    public static final String ACTION_DISPLAY_INTERSTITIAL = "com.nortafen.m2m.internal.M2MWebViewActivity.DISPLAY_INTERSTITIAL";

    public static final String VAR_NAME_LOCAL_NOTIFICATION="local";

    public static final String TAG_PREFIX = "inmarket.";

    public static final   String feralBeaconCoolDown = "feralBeaconCoolDown";

    /**
     * User-facing text stating that initApplication must be called from Application.onCreate().
     */
    public static final String NOT_INITED_MESG =
            "The M2M Service is not initialized.  Make sure to call " +
                    "M2MBeaconMonitor.initApplication in the Application.onCreate() method.";

    public static final String BEACON_REGION_PREFIX="m2m-";

    /**
     * valid interval for surveys
     */
    public static final long VALID_SURVEY_INTERVAL = 40000;

    /**
     * The character class [s] matches exactly one "s", so only https URLs fit this pattern.
     * M2MSvcConfig uses it as its default logRequestUrlRegex.
     */
    public static final String DEFAULT_LOG_REQUEST_URL_REGEX = "http[s]://(dt.adsafeprotected.com|px.moatads.com).*";

    public static final boolean GTE_HONEYCOMB;
    public static final boolean GTE_JELLY_BEAN;

    static {
        GTE_HONEYCOMB = true;
        GTE_JELLY_BEAN = true;
    }

    public enum initReason {
        M2M_START,
        M2M_PUBLISHER_USER_ID,
        M2M_WAIT_FOR_READY,
        M2M_OTHER,
        M2M_STOP,
        M2M_SCANSENSE
    }
}
