package com.nortafen.m2m.internal.webview;

import android.content.Intent;

import com.nortafen.m2m.internal.data.M2MError;

/**
 * A listener that ignores every event; subclasses override the ones they need.
 */
public class GenericM2MWebViewClientListener implements M2MWebViewClientListener {
    /**
     * Empty bodies: any event a subclass does not override is dropped.
     */
    @Override public void beginUnload(M2MWebView m2mWebView) { }

    @Override public void dismissSuccess(M2MWebView m2mWebView) { }

    @Override public void fireIntent(M2MWebView m2mWebView, Intent intent) { }

    /**
     * The error comes first here, unlike every other method.
     */
    @Override public void onError(M2MError m2mError, M2MWebView m2mWebView) { }

    @Override public void loadFinished(M2MWebView m2mWebView) { }

    @Override public void logRequestUrl(M2MWebView m2mWebView, String url) { }

    @Override public void preloadCompleted(M2MWebView m2mWebView) { }

    @Override public void rangeBeacons(M2MWebView m2mWebView) { }

    @Override public void removeM2MWebViewActivity(M2MWebView m2mWebView) { }

    @Override public void showPendingAd(M2MWebView m2mWebView) { }

    @Override public void willSendRequestWithUrl(M2MWebView m2mWebView, String url) { }

    @Override public void show(M2MWebView m2mWebView) { }

    @Override public void onPageLoadFinished(M2MWebView m2mWebView) { }
}
