package com.nortafen.m2m.internal.analytics;

import com.nortafen.m2m.internal.data.LocalData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's entry point for analytics: events, user parameters, and the once-only install and
 * once-a-day presence events.
 */
public class AnalyticsManager {
    private static final String STORAGE_NAME = "m2m_analytics";
    private static final String UNIQUE_INSTALL = "unique_install_sent";
    private static final String LAST_PRESENCE_DAY = "last_presence_day";

    private final Analytics analytics;
    private final LocalData localData;
    /**
     * Null until setUserParameters is called.
     */
    private AnalyticsUserParameters userParameters;

    public AnalyticsManager(Analytics analytics, LocalData localData) {
        this.analytics = analytics;
        this.localData = localData;
    }

    public void setAnalyticsProviders(String providers) {
        analytics.setProviders(providers);
    }

    public void fireEvent(String name) {
        analytics.fireEvent(name);
    }

    public AnalyticsUserParameters getUserParameters() {
        return userParameters;
    }

    public void setUserParameters(AnalyticsUserParameters parameters) {
        this.userParameters = parameters;
        analytics.setUserParameters(parameters);
    }

    public void handleUniqueInstallEvent() {
        // The event fires before the flag is stored. A failure between the two sends it again
        // rather than never.
        if (!localData.getBoolean(STORAGE_NAME, UNIQUE_INSTALL, false)) {
            fireEvent("unique_install");
            localData.putBoolean(STORAGE_NAME, UNIQUE_INSTALL, true);
        }
    }

    public void handleDailyPresenceEvent() {
        // The day is taken in the device's default time zone. With no stored day, the first call
        // fires.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (!today.equals(localData.getString(STORAGE_NAME, LAST_PRESENCE_DAY, ""))) {
            fireEvent("daily_presence");
            localData.putString(STORAGE_NAME, LAST_PRESENCE_DAY, today);
        }
    }
}
