// Stand-in for the Tapjoy offerwall SDK (not served by Maven Central): connecting succeeds, the user
// id is kept, and every placement answers its request with no content available, as the SDK does
// on "no fill".
package com.tapjoy;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

public final class Tapjoy {
    private static boolean connected;
    private static String userId;
    private static Activity activity;

    private Tapjoy() {}

    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        Object id = flags == null ? null : flags.get("TJC_OPTION_USER_ID");
        if (id != null) userId = id.toString();
        connected = true;
        // Succeeds before returning without checking the key; the real SDK connects in the
        // background.
        if (listener != null) listener.onConnectSuccess();
        return true;
    }

    public static boolean isConnected() { return connected; }

    public static void setUserID(String id, TJSetUserIDListener listener) {
        userId = id;
        if (listener != null) listener.onSetUserIDSuccess();
    }

    public static String getUserID() { return userId; }

    public static void setActivity(Activity current) { activity = current; }

    public static void onActivityStart(Activity current) { activity = current; }

    public static void onActivityStop(Activity current) {
        if (activity == current) activity = null;
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(name, listener);
    }
}
