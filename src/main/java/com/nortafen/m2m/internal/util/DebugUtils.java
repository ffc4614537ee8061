package com.nortafen.m2m.internal.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Tells a QA (debuggable) build of the host app from a release build.
 */
public class DebugUtils {
    private final Context context;

    public DebugUtils(Context context) {
        this.context = context;
    }

    public boolean isQaBuild() {
        // Only the host app's FLAG_DEBUGGABLE decides; nothing else marks a QA build.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
