package com.nortafen.m2m.internal.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * <p>This is a Package Util class containing utility methods to allow for checking for package installs.</p>
 */

public class PackageUtil {
    /**
     * Flag 0 asks for no extra package details; a NameNotFoundException means the package is not
     * installed.
     */
    public static boolean isPackageInstalled(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean isInstalled;
        try {
            packageManager.getPackageInfo(packageName, 0);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    /**
     * The system WebView may ship under either package name, so finding either one is enough.
     */
    public static boolean isWebViewPackageInstalled(Context context) {
        //check two packages which can be the android webview
        return ((isPackageInstalled("com.android.webview", context)) || (isPackageInstalled("com.google.android.webview", context))) ? true : false;
    }
}
