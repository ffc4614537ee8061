package com.gallevo.sdk.utilities;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.detection.LocalBroadcaster;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Checks results of Play services requests and reports suspended API client connections.
 */
public final class ResultChecker {
    private ResultChecker() {
    }

    /** Logs the request's failure when its result arrives; success is silent. */
    public static void check(PendingResult<Status> pendingResult, final String requestName) {
        // This does not block. The callback runs when the result arrives, and a failure is only
        // logged, never thrown or retried.
        pendingResult.setResultCallback(status -> {
            if (!status.isSuccess()) {
                Logger2.log("ResultChecker", "check", "%s failed: %s", requestName, status.toString());
            }
        });
    }

    /** Broadcasts the suspension for PlayApiClientSuspendedMetricGenerator. */
    public static void reportConnectionSuspended(Context context, String clientType, long timestamp,
                                                 int cause) {
        // The action and extra names must match what the receiver reads, or the report is ignored
        // without error.
        Intent intent = new Intent("playApiClientSuspensionEvent");
        intent.putExtra("cause", cause);
        intent.putExtra("suspensionTimestamp", timestamp);
        intent.putExtra("clientType", clientType);
        LocalBroadcaster.getInstance(context).sendBroadcast(intent);
    }
}
