package com.adgem.android.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The offerwall's app id and debug flag, from the app manifest's meta-data. */
public final class SdkConfig {
    private static SdkConfig instance;

    public final int appId;
    public final boolean debugLogging;

    private SdkConfig(int appId, boolean debugLogging) {
        this.appId = appId;
        this.debugLogging = debugLogging;
    }

    /**
     * Read from the manifest once. Later calls return the same values.
     */
    public static synchronized SdkConfig getInstance(Context context) {
        if (instance == null) {
            Bundle meta = null;
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                meta = info.metaData;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            // A failed lookup, missing meta-data or a missing key gives app id 0 and debug logging
            // off.
            instance = new SdkConfig(meta != null ? meta.getInt("com.adgem.android.APP_ID", 0) : 0,
                    meta != null && meta.getBoolean("com.adgem.android.DEBUG_LOGGING", false));
        }
        return instance;
    }
}
