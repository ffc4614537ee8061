package com.gallevo.sdk.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * Facts about the host app: its package, its version and an id of this installation.
 */
public final class AppInfo {
    private static final String PREFS = "gallevo_app_info";
    private static final String INSTALLATION_ID = "installation_id";

    private AppInfo() {
    }

    public static String getAppIdentifier(Context context) {
        return context.getPackageName();
    }

    /**
     * Falls back to "unknown" both when the package has no version name and when the package
     * manager cannot find it.
     */
    public static String getAppVersion(Context context) {
        try {
            String version = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "unknown" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "unknown";
        }
    }

    /** A random id made on first use and kept in the app's preferences. */
    public static synchronized String getInstallationId(Context context) {
        // Synchronized so two first calls on different threads cannot each make and store a
        // different id.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(INSTALLATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply() writes to disk in the background, but the in-memory preferences hold the id
            // at once for the next read.
            prefs.edit().putString(INSTALLATION_ID, id).apply();
        }
        return id;
    }
}
