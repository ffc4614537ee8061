package com.adgem.android.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.TimeZone;

/** The app and device facts the offerwall sends with its requests. */
public final class EnvironmentInfo {
    /**
     * One instance per process, built from the first context passed in.
     */
    private static EnvironmentInfo instance;

    public final String packageName;
    public final String packageRevision;
    public final String appVersion;
    public final int displayWidth;
    public final int displayHeight;
    public final float displayDensity;
    private final Context context;

    private EnvironmentInfo(Context context) {
        // Keeps the application context, so the static instance holds no activity.
        this.context = context.getApplicationContext();
        packageName = this.context.getPackageName();
        // These are the fallbacks when the package info can't be found: revision "0" and an empty
        // version.
        String revision = "0";
        String version = "";
        try {
            PackageInfo info = this.context.getPackageManager().getPackageInfo(packageName, 0);
            revision = Integer.toString(info.versionCode);
            version = info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        packageRevision = revision;
        appVersion = version;
        // Display size and density are taken once here. Later changes, such as rotation, do not
        // update them.
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;
        displayDensity = metrics.density;
    }

    /**
     * Later calls ignore their context and return the first instance.
     */
    public static synchronized EnvironmentInfo getInstance(Context context) {
        if (instance == null) {
            instance = new EnvironmentInfo(context);
        }
        return instance;
    }

    public String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Read on each call, so it follows changes to the device time zone.
     */
    public String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    public String getCarrierName() {
        // Empty when there is no telephony service or no operator name.
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = telephony != null ? telephony.getNetworkOperatorName() : null;
        return name != null ? name : "";
    }
}
