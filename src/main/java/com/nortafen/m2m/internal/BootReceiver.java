/*
 * Reacts to a broadcast by writing its action to the device log and, on the first delivery in this
 * process, restarting the M2M service state if an application UUID is stored.
 */
package com.nortafen.m2m.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;

public class BootReceiver extends BroadcastReceiver {
    private static final String TAG = "inmarket.BootReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the SDK is not initialized, the helper decides whether to stop here; when it returns
        // false, handling continues.
        if (!M2MBeaconMonitor.isServiceInitialized()) {
            if (M2MServiceUtil.handleServiceNotInitialized(context, getClass(), "onReceive"))
                return;
        }
        M2MServiceUtil.sendDeviceLogEntry(context, "log", intent.getAction());

        // SEEN_BOOT is static, so it resets only when the process restarts. Later broadcasts are
        // still logged above but go no further.
        if (BootReceiver.SEEN_BOOT) {
            Log.v(TAG,"onReceive() - already seen the boot intent; returning");
            return;
        }

        M2MSvcConfig msc = M2MSvcConfig.instance(context);
        String uuid = msc.getApplicationUuid();
        if (uuid != null) {
            Log.d(TAG, "onReceive() - Trying to restart M2M");
            M2MServiceUtil.updateServiceState(context);
        } else {
            Log.d(TAG, "onReceive() - No application uuid");
        }

        // Set even when no UUID was found, so a UUID stored later is not acted on by this receiver
        // until the process restarts.
        BootReceiver.SEEN_BOOT = true;
    }

    // //////////////////////////////////////////////////////////////////
    // Private data elements

    private static boolean SEEN_BOOT = false;

}
