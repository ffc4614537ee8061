/*
 * Packs an M2MWebViewActivity and a selector into a Runnable, so that one of the activity's static
 * operations can be posted and run later. run dispatches on which: 0 calls prepareWebView, 1 calls
 * unloadWebView, 2 calls dismissIfLoaded, and any other value calls destroyAndFinish.
 */
package com.nortafen.m2m.internal.webview;

public final class M2MWebViewActivityRunnable implements Runnable {
    public final M2MWebViewActivity activity;
    public final int which;

    public M2MWebViewActivityRunnable(M2MWebViewActivity m2MWebViewActivity, int i) {
        this.which = i;
        this.activity = m2MWebViewActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.which) {
            case 0:
                M2MWebViewActivity.prepareWebView(this.activity);
                return;
            case 1:
                M2MWebViewActivity.unloadWebView(this.activity);
                return;
            case 2:
                M2MWebViewActivity.dismissIfLoaded(this.activity);
                return;
            default:
                M2MWebViewActivity.destroyAndFinish(this.activity);
                return;
        }
    }
}
