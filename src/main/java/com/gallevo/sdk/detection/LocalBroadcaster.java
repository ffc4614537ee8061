package com.gallevo.sdk.detection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The SDK's in-process broadcasts (metrics, settings changes, location availability), delivered on
 * the main thread to receivers registered here.
 */
public final class LocalBroadcaster {
    /**
     * This is a process-wide singleton, bound to the application context of the first caller.
     */
    private static LocalBroadcaster instance;
    private final LocalBroadcastManager manager;

    private LocalBroadcaster(Context context) {
        this.manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public static synchronized LocalBroadcaster getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcaster(context);
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    /** Queues the intent for every matching receiver; false when none matches. */
    public boolean sendBroadcast(Intent intent) {
        // This returns at once, and receivers run later on the main thread.
        return manager.sendBroadcast(intent);
    }

    /** Delivers the intent to the matching receivers before returning. */
    public void send(Intent intent) {
        // Matching receivers run on the calling thread before this returns.
        manager.sendBroadcastSync(intent);
    }
}
