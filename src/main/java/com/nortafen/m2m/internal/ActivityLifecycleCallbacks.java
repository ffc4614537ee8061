/*
 * Records the visible activity in the shared State singleton. On each start and stop it asks State
 * whether the app has crossed into the foreground or the background. When it has, and location
 * permission is granted, the change is forwarded to M2MServiceUtil. The SDK's own web view
 * activity is never recorded, so the host app's activity stays current while the web view is on
 * screen.
 */
package com.nortafen.m2m.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.webview.M2MWebViewActivity;

/**
 * The {@link ActivityLifecycleCallbacks} class is responsible for setting the Context & Current Activity
 * in the {@link State}.
 * <p>
 * In addition, it notifies the {@link M2MServiceUtil} when the app moves to the foreground or background.
 */
public class ActivityLifecycleCallbacks implements android.app.Application.ActivityLifecycleCallbacks {
    private static String TAG = "inmarket.ActivityLifecycleCallbacks";

    /**
     * Throws instead of returning null, so forwarding a transition fails loudly if no activity has
     * set the context yet.
     */
    private static Context getContext() {
        Context context = State.singleton().getContext();
        if (context == null) {
            throw new RuntimeException("M2MBeaconMonitor.setContext() must be called first.");
        }
        return context;
    }

    private static void onBackground() {
        // Without location permission the transition is dropped silently and the service is not
        // told.
        if (!M2MBeaconMonitor.checkLocationPermission()) {
            return;
        }
        M2MServiceUtil.onBackground(getContext());
    }

    private static void onForeground() {
        if (!M2MBeaconMonitor.checkLocationPermission()) {
            return;
        }
        M2MServiceUtil.onForeground(getContext());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // isAssignableFrom also matches subclasses of the web view activity, so they are skipped
        // as well.
        if(!M2MWebViewActivity.class.isAssignableFrom(activity.getClass())) {
            State.singleton().setCurrentActivity(activity);
            State.singleton().setContext(activity);
        }
        Log.PUB_INFO.i("inmarket.M2M", "onActivityStart");
        // State decides the transition. If this activity is the web view, the context used later
        // is whatever an earlier activity left behind.
        if (State.singleton().isForeground(activity)) {
            Log.PUB_INFO.i("inmarket.M2M", "App is In ForeGround");
            onForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!M2MWebViewActivity.class.isAssignableFrom(activity.getClass())) {
            State.singleton().setCurrentActivity(activity);
            State.singleton().setContext(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only the current activity is cleared on pause; the context is kept, so getContext still
        // works in onActivityStopped after this.
        State.singleton().setCurrentActivity(null);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.PUB_INFO.i("inmarket.M2M", "onActivityStop");
        // Stop does not refresh the context, so the background call uses the last context that was
        // set.
        if (State.singleton().isBackground(activity)) {
            Log.PUB_INFO.i("inmarket.M2M", "App is In Background");
            onBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
