package com.nortafen.m2mss.manager;

import android.os.Handler;
import android.os.Looper;

import com.nortafen.m2m.M2MListener;
import com.nortafen.m2m.internal.ListenerDispatchTask;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2mss.M2MScanSenseListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Dispatches the scan callbacks to every registered M2MScanSenseListener on the main thread. As a
 * listener of the M2M core it hands on onStartM2MService.
 */
public class M2MScanListenerManager extends M2MListener {
    private static final String TAG = "inmarket.M2MScanListenerManager";

    /**
     * Weak keys let a listener be collected once nothing else holds it, so callers need not
     * unregister. The value is unused.
     */
    private final WeakHashMap<M2MScanSenseListener, Object> listeners = new WeakHashMap<>();

    public void register(M2MScanSenseListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.put(listener, Boolean.TRUE);
        }
    }

    public void unregister(M2MScanSenseListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void call(String methodName, Object... args) {
        Method method = null;
        // Methods are matched by name and argument count only. If two overloads have the same
        // count, the last one found wins.
        for (Method m : M2MScanSenseListener.class.getMethods()) {
            if (m.getName().equals(methodName) && m.getParameterTypes().length == args.length) {
                method = m;
            }
        }
        // A name with no matching method is logged and nothing is dispatched.
        if (method == null) {
            Log.e(TAG, "no listener method " + methodName);
            return;
        }
        // Dispatch runs on a copy, so listeners can register or unregister during a callback
        // without holding the lock.
        Map<M2MScanSenseListener, Object> copy;
        synchronized (listeners) {
            copy = new HashMap<>(listeners);
        }
        List<Runnable> tasks = new ArrayList<>();
        for (Map.Entry<M2MScanSenseListener, Object> entry : copy.entrySet()) {
            tasks.add(new ListenerDispatchTask(method, entry, args, 2));
        }
        ExecutorUtil.executeTasks(tasks);
    }

    public static void postScanInvoke(Method method, Map.Entry entry, Object[] args) {
        // Posting to the main looper makes the listener method run on the main thread.
        new Handler(Looper.getMainLooper()).post(new ListenerDispatchTask(method, entry, args, 3));
    }

    public static void invokeOnScanListener(Method method, Map.Entry entry, Object[] args) {
        // A listener that throws is logged, and the others still run, since each listener has its
        // own task.
        try {
            method.invoke(entry.getKey(), args);
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
    }

    public void didShowScanner() {
        call("didShowScanner");
    }

    public void onSuccessfulScan(String locationId, JSONObject productJson) {
        call("onSuccessfulScan", locationId, productJson);
    }

    public void onFailedScan(String locationId, JSONObject productJson, JSONObject errorJson) {
        call("onFailedScan", locationId, productJson, errorJson);
    }

    public void onScanSenseDismissed() {
        call("onScanSenseDismissed");
    }

    public void onAvailableProducts(String locationId, JSONArray productsJson) {
        call("onAvailableProducts", locationId, productsJson);
    }

    /**
     * onError and onStartM2MService override M2MListener, so callbacks from the core reach every
     * scan listener.
     */
    @Override
    public void onError(JSONObject errorJson) {
        call("onError", errorJson);
    }

    public void onAvailableScanLocations(JSONArray locationsJson) {
        call("onAvailableScanLocations", locationsJson);
    }

    @Override
    public void onStartM2MService() {
        call("onStartM2MService");
    }
}
