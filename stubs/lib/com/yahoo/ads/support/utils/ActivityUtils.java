// Stand-in for the Yahoo ads SDK's activity helper (the SDK is not served by Maven Central): only
// the member the app calls, starting the given intent from the given context.
package com.yahoo.ads.support.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** Starts the intent; outside an activity it starts a new task. Throws ActivityNotFoundException when nothing handles it. */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
