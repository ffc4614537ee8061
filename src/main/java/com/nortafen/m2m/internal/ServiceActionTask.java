package com.nortafen.m2m.internal;

import android.content.Context;

import com.nortafen.m2m.internal.webview.M2MWebViewActivity;

/**
 * Runs one of several service actions with a given context.
 * 
 */
public final class ServiceActionTask implements Runnable {
    public static final int ACTION_CFG_INIT             = 0;
    public static final int ACTION_RESOLVE_ID           = 1;
    public static final int ACTION_PRELOAD_WEB_VIEW     = 2;
    public static final int ACTION_PROCESS_INTERSTITIAL = 3;

    private final int action;
    private final Context context;

    /**
     * Constructor
     *
     * @param ctx Context
     * @param id  ID of the service action
     */
    public ServiceActionTask(Context ctx, int id) {
        action = id;
        context = ctx;
    }

    /**
     * Execute the indicated action with its associated context
     */
    @Override
    public final void run() {
        // Any unknown id falls through to launching the interstitial, the same as
        // ACTION_PROCESS_INTERSTITIAL.
        switch (action) {
            case ACTION_CFG_INIT:
                M2MServiceUtil.executeDeferredActions(context);
                break;

            case ACTION_RESOLVE_ID:
                M2MServiceUtil.resolveUuid(context);
                break;

            case ACTION_PRELOAD_WEB_VIEW:
                M2MServiceUtil.preloadWebView(context);
                break;

            case ACTION_PROCESS_INTERSTITIAL:
            default:
                M2MWebViewActivity.launchInterstitial(context);
                break;
        }
    }
}
