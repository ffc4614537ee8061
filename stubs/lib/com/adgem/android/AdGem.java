// Stand-in for the AdGem offerwall SDK (not served by Maven Central): it initialises, keeps the
// player id and the app's callbacks, and never has an offerwall ready: after initialisation it
// reports STATE_ERROR ("no offers") to every callback, and showOfferWall does nothing.
package com.adgem.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class AdGem {
    public static final int STATE_NEEDS_INITIALIZATION = 0;
    public static final int STATE_INITIALIZING = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_ERROR = 3;

    private static final AdGem instance = new AdGem();

    private final List<OfferWallCallback> callbacks = new ArrayList<>();
    private int offerWallState = STATE_NEEDS_INITIALIZATION;
    private String playerId;

    private AdGem() {}

    public static AdGem get() { return instance; }

    public void init(Context context, int appId) {
        setState(STATE_INITIALIZING);
        setState(STATE_ERROR);
    }

    public void setPlayerId(String id) { playerId = id; }

    public String getPlayerId() { return playerId; }

    public int getOfferWallState() { return offerWallState; }

    public boolean isOfferWallReady() { return offerWallState == STATE_READY; }

    public void showOfferWall(Context context) {}

    public void registerOfferWallCallback(OfferWallCallback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public void unregisterOfferWallCallback(OfferWallCallback callback) { callbacks.remove(callback); }

    private void setState(int state) {
        offerWallState = state;
        for (OfferWallCallback callback : new ArrayList<>(callbacks)) callback.onOfferWallStateChanged(state);
    }
}
