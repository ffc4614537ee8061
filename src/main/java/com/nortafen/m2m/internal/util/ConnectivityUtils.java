package com.nortafen.m2m.internal.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Connectivity state and change listeners for the analytics provider.
 */
public class ConnectivityUtils {
    private final Context context;
    private final List<Runnable> listeners = new ArrayList<>();
    private BroadcastReceiver receiver;

    public ConnectivityUtils(Context context) {
        // The application context, so the receiver registered below does not keep an Activity
        // alive.
        this.context = context.getApplicationContext();
    }

    public boolean isNetworkConnected() {
        return ConnectivityMonitor.isConnected(context);
    }

    public synchronized void addConnectionChangeListener(Runnable listener) {
        listeners.add(listener);
        // One receiver serves all listeners; it is registered on the first add and never
        // unregistered, even after the list empties.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    List<Runnable> copy;
                    // Listeners run on a copy taken under the lock, so they may add or remove
                    // listeners without a ConcurrentModificationException.
                    synchronized (ConnectivityUtils.this) {
                        copy = new ArrayList<>(listeners);
                    }
                    for (Runnable r : copy) {
                        r.run();
                    }
                }
            };
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void removeConnectionChangeListener(Runnable listener) {
        // Removes one occurrence; a listener added twice still runs once per remaining copy.
        listeners.remove(listener);
    }
}
