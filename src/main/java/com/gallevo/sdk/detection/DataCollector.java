package com.gallevo.sdk.detection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import com.gallevo.sdk.manager.LocationStateTracker;

/**
 * Watches the device's location switches during a drive manager's life and reports changes to the
 * location state tracker.
 */
public class DataCollector {
    private final Context context;
    private final LocationStateTracker stateTracker;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LocationManager.MODE_CHANGED_ACTION.equals(intent.getAction())) {
                stateTracker.onLocationModeChanged(context);
            } else if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                stateTracker.onLocationEnabled(context);
            }
        }
    };
    private boolean started;

    public DataCollector(Context context, LocationStateTracker stateTracker) {
        // Register and unregister both use the application context, so the pair matches whatever
        // contexts the callers pass in.
        this.context = context.getApplicationContext();
        this.stateTracker = stateTracker;
    }

    public synchronized void start(Context context) {
        // Registering twice would deliver each change twice; the flag keeps start and stop paired.
        if (started) {
            return;
        }
        IntentFilter filter = new IntentFilter(LocationManager.MODE_CHANGED_ACTION);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        this.context.registerReceiver(receiver, filter);
        started = true;
    }

    public synchronized void stop(Context context) {
        // Unregistering a receiver that is not registered throws IllegalArgumentException.
        if (!started) {
            return;
        }
        this.context.unregisterReceiver(receiver);
        started = false;
    }
}
