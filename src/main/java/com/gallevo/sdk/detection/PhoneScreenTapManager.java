package com.gallevo.sdk.detection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.gallevo.sdk.data.PhoneScreenTap;
import com.gallevo.sdk.utilities.Clock;

/**
 * Records periods of screen use during a drive: from the screen turning on until it turns off.
 */
public class PhoneScreenTapManager {
    private final Context context;
    /**
     * -1 means no SCREEN_ON has been seen yet. A SCREEN_OFF without a preceding SCREEN_ON is
     * ignored.
     */
    private long screenOnAt = -1L;
    private boolean started;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                // A second SCREEN_ON before any SCREEN_OFF overwrites the start, so a period runs
                // from the latest ON.
                screenOnAt = Clock.now();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && screenOnAt != -1L) {
                DataStore store = DataStore.getInstance();
                if (store != null) {
                    PhoneScreenTap tap = new PhoneScreenTap();
                    tap.timestamp = screenOnAt;
                    tap.timestampEnd = Clock.now();
                    store.save(tap);
                }
                // Cleared even when no DataStore exists, so that period is dropped rather than
                // paired with a later SCREEN_OFF.
                screenOnAt = -1L;
            }
        }
    };

    public PhoneScreenTapManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The started flag stops start() from registering the receiver twice and stop() from
     * unregistering one that was never registered.
     */
    public synchronized void start() {
        if (started) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(receiver, filter);
        started = true;
    }

    public synchronized void stop() {
        if (!started) {
            return;
        }
        context.unregisterReceiver(receiver);
        started = false;
    }
}
