// Stand-in for the IAB Open Measurement SDK build the engagement SDK imports (not served by Maven
// Central): activation only records that it happened; nothing is measured or sent.
package com.iab.omid.library.inmarket;

import android.content.Context;

public final class Omid {
    private static boolean active = false;

    public static void activate(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Application Context cannot be null");
        }
        active = true;
    }

    public static boolean isActive() {
        return active;
    }
}
