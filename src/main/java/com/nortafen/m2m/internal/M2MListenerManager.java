/*
 * Passes each listener callback on to every registered listener. Each interface method hands its
 * own name and arguments to call. call finds the matching interface method by reflection and
 * queues one task per listener through ExecutorUtil. Each task then posts itself to the main
 * thread through postInvoke, and there it invokes the listener, so listener code runs on the main
 * looper and anything it throws is logged rather than passed on. Listeners are held as weak keys,
 * so one that is no longer referenced elsewhere drops out without unregister.
 */
package com.nortafen.m2m.internal;

import android.os.Handler;
import android.os.Looper;

import com.nortafen.m2m.M2MListenerInterface;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.ExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * Dispatches the callbacks to all the listeners
 */
public class M2MListenerManager implements M2MListenerInterface {

	private static String TAG = "inmarket.M2MListenerManager";

	/**
	 * The values are placeholders and only the keys matter. Every access is guarded by
	 * synchronizing on this map.
	 */
	private WeakHashMap<M2MListenerInterface, Object> adStatusListeners = new WeakHashMap<>();

	// Mode 0 posts the call to the main thread, any other mode invokes the listener directly
	private static class ListenerDispatchTask implements Runnable {
		private final Method method;
		private final Map.Entry listener;
		private final Object[] params;
		private final int modeMainThread;


		public ListenerDispatchTask(Method method, Map.Entry listener, Object[] params, int modeMainThread) {
			this.method = method;
			this.listener = listener;
			this.params = params;
			this.modeMainThread = modeMainThread;
		}

		@Override
		public void run() {
			if (modeMainThread == 0)
				postInvoke(method, listener, params);
			else invokeListener(method, listener, params);
		}

	}

	private void call(String methodName, Object ... params) {
		Log.v(TAG, "call(" + methodName + ") with " + params.length + " params");
		Map<M2MListenerInterface, Object> listeners;
		synchronized(adStatusListeners) {
			// Copied under the lock, so dispatch works on a snapshot and registrations made during
			// a call do not affect it.
			listeners = new HashMap<>(adStatusListeners);
		}

		List<Runnable> runnables = new ArrayList<>(listeners.size());
		try {
			List<Class> classList = new ArrayList<>();
			// Parameter types come from the arguments' runtime classes. A null argument throws
			// NullPointerException here, and an argument whose class is only a subclass of the
			// declared type makes getMethod fail. No arguments give an empty array, which matches
			// the no-argument callbacks.
			for (Object obj : params) {
				classList.add(obj.getClass());
			}
			Class[] classes = classList.toArray(new Class[classList.size()]);
			Method method = M2MListenerInterface.class.getMethod(methodName, classes);
			for (Map.Entry l: listeners.entrySet()) {

				runnables.add(new ListenerDispatchTask(method, l, params, 0));
			}
			Log.v(TAG, "Calling executeTasks with " + runnables.size() + " runnables");
			ExecutorUtil.executeTasks(runnables);
		} catch (NoSuchMethodException e) {
			Log.e(TAG, "NoSuchMethodException", e);
		}
	}

	/**
	 * Null is ignored. A listener that is already present keeps its entry, so registering it twice
	 * still gives one call per event.
	 */
	public void register(M2MListenerInterface listener) {
		synchronized (adStatusListeners) {

			if (listener == null) {
				return;
			}

			if (adStatusListeners.get(listener) == null) {
				adStatusListeners.put(listener, new Object());
			}
		}
	}

	public void unregister(M2MListenerInterface listener) {
		synchronized (adStatusListeners) {

			if (listener == null) {
				return;
			}

			// Removing a listener that is not registered does nothing.
			if (adStatusListeners.get(listener) != null) {
				adStatusListeners.remove(listener);
			}
		}
	}

	/**
	 * Wraps the call in a mode 1 task, so on the main thread it invokes the listener directly
	 * instead of posting again.
	 */
	public static void postInvoke(Method method, Map.Entry entry, Object[] args) {
		new Handler(Looper.getMainLooper()).post(new ListenerDispatchTask(method, entry, args, 1));
	}

	public static void invokeListener(Method method, Map.Entry entry, Object[] args) {
		try {
			// Any failure is logged and not rethrown, and the other listeners still run. This
			// includes exceptions thrown by listener code, which arrive wrapped in
			// InvocationTargetException.
			method.invoke(entry.getKey(), args);
		} catch (IllegalAccessException e) {
			Log.e(TAG, "IllegalAccessException", e);
		} catch (InvocationTargetException e) {
			Log.e(TAG, "InvocationTargetException", e);
		} catch (Exception e) {
			Log.e(TAG, "Exception", e);
		}
	}


	@Override
	public void onError(JSONObject jsonObject) {
		call("onError", jsonObject);
	}

	@Override
	public void onDetection(JSONObject jsonObject) {
		call("onDetection", jsonObject);
	}

	@Override
	public void onAvailableOpps(JSONObject jsonObject) {
		call("onAvailableOpps", jsonObject);
	}

	@Override
	public void onM2mDecisionWithData(JSONObject jsonObject) {
		call("onM2mDecisionWithData", jsonObject);
	}

	@Override
	public void engagementReceived() {
		call("engagementReceived");
	}

	@Override
	public void engagementShowing() {
		call("engagementShowing");
	}

	@Override
	public void engagementDismissed() {
		call("engagementDismissed");
	}

	@Override
	public void onStartM2MService() {
		call("onStartM2MService");
	}

	@Override
	public void onM2MServiceStopped() {
		call("onM2MServiceStopped");
	}

	@Override
	public void engagementNotAvailable() {
		call("engagementNotAvailable");
	}

}
