package com.nortafen.m2m.internal.webview;

import android.content.Intent;

import com.nortafen.m2m.internal.data.M2MError;

/**
 * Events of the interstitial web view. M2MWebViewClient.useListeners looks each method up by name
 * and by the runtime classes of its arguments.
 */
public interface M2MWebViewClientListener {
    /**
     * Renaming a method or changing a parameter type breaks the by-name lookup without any compile
     * error.
     */
    void beginUnload(M2MWebView m2mWebView);

    void dismissSuccess(M2MWebView m2mWebView);

    void fireIntent(M2MWebView m2mWebView, Intent intent);

    /**
     * The error comes first; a lookup with the arguments in the other order would not find this
     * method.
     */
    void onError(M2MError m2mError, M2MWebView m2mWebView);

    void loadFinished(M2MWebView m2mWebView);

    void logRequestUrl(M2MWebView m2mWebView, String url);

    void preloadCompleted(M2MWebView m2mWebView);

    void rangeBeacons(M2MWebView m2mWebView);

    void removeM2MWebViewActivity(M2MWebView m2mWebView);

    void showPendingAd(M2MWebView m2mWebView);

    void willSendRequestWithUrl(M2MWebView m2mWebView, String url);

    void show(M2MWebView m2mWebView);

    void onPageLoadFinished(M2MWebView m2mWebView);
}
