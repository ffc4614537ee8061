/*
 * Tracks network connectivity and notifies registered listeners when the network connects or
 * disconnects. A broadcast receiver for CONNECTIVITY_ACTION is registered on the application
 * context when the first listener is added. It is unregistered when the last listener is removed,
 * so it is active only while something is listening. getInstance delegates to a ContextSingleton
 * whose factory, ContextMapper.connectivityMapper, calls create. isConnected queries the active
 * network at call time.
 */
package wall.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.adgem.android.internal.ContextSingleton;

import java.util.ArrayList;
import java.util.List;

public final class ConnectivityMonitor {

    private static final ContextSingleton<ConnectivityMonitor, Context> instances
            = new ContextSingleton<>(ContextMapper.connectivityMapper);

    private final Context appContext;
    private final ConnectivityManager connectivityManager;
    private final List<ConnectivityListener> listeners = new ArrayList<>();
    private final ConnectivityReceiver receiver = new ConnectivityReceiver();

    private ConnectivityMonitor(Context context) {
        // Holding the application context keeps the receiver registration independent of any
        // shorter-lived context passed in.
        appContext = context.getApplicationContext();
        connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static ConnectivityMonitor getInstance(Context context) {
        return instances.get(context);
    }

    public static ConnectivityMonitor create(Context context) {
        return new ConnectivityMonitor(context);
    }

    public void addListener(ConnectivityListener listener) {
        // The receiver is registered only on the transition from zero listeners; adding the same
        // listener twice stores it twice, and it is then notified twice.
        if (listeners.isEmpty()) {
            appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        listeners.add(listener);
    }

    public boolean isConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void removeListener(ConnectivityListener listener) {
        // Unregisters only when a listener was actually removed and none remain; removing an
        // unknown listener changes nothing.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            appContext.unregisterReceiver(receiver);
        }
    }

    public interface ConnectivityListener {
        void onConnected();
        void onDisconnected();
    }

    public final class ConnectivityReceiver extends BroadcastReceiver {
        private ConnectivityReceiver() {}

        @Override
        public void onReceive(Context ctx, Intent intent) {
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null) {
                // Re-queries by network type so the current state is used rather than the snapshot
                // carried in the broadcast.
                networkInfo = connectivityManager.getNetworkInfo(networkInfo.getType());
            }
            final boolean connected = networkInfo != null && networkInfo.isConnected();
            // Iterates over a copy so a listener can add or remove listeners during its callback
            // without a ConcurrentModificationException.
            for (ConnectivityListener listener : new ArrayList<>(listeners)) {
                if (connected) {
                    listener.onConnected();
                } else {
                    listener.onDisconnected();
                }
            }
        }
    }
}
