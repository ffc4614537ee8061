// Stand-in for the Privonor offerwall SDK's entry point (not in the repository; the SDK's bundled
// networking lives in io/privonor/core): it tells whether this process is the SDK's own
// ":privonor" process, initialises for a user and reports success, and never has an offerwall.
package io.privonor.sdk;

import android.app.Activity;
import android.app.Application;

public final class Privonor {
    public interface InitListener {
        void onInitSuccess();
        void onInitFailed(String error);
    }

    private static boolean initialized;
    private static String userId;

    private Privonor() {}

    public static boolean isPrivonorProcess() {
        String name = null;
        try {
            name = Application.getProcessName();
        } catch (Throwable ignored) {
            // before API 28 there is no process name to read
        }
        return name != null && name.endsWith(":privonor");
    }

    public static void initialize(Activity activity, String appKey, String user, InitListener listener) {
        if (user == null || user.isEmpty()) {
            if (listener != null) listener.onInitFailed("user id is required");
            return;
        }
        userId = user;
        initialized = true;
        if (listener != null) listener.onInitSuccess();
    }

    public static boolean isInitialized() { return initialized; }

    public static boolean isOfferwallAvailable() { return false; }

    public static void showOfferwall(Activity activity) {}
}
