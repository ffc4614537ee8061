/*
 * Bundles a receiver, an argument, a boolean flag and a selector into a Runnable that calls one
 * static method when run. The receiver and argument are stored as Object and cast in run, so a
 * mismatch with which throws ClassCastException only when the task executes.
 */
package com.nortafen.m2m.internal.webview;

import com.yahoo.ads.VideoPlayerView;
import com.yahoo.ads.support.VideoViewabilityRuleComponent;

import network.xyo.coin.CoinEvent;
import network.xyo.coin.subscriptions.SubscriptionView;

public final class StaticCallRunnable implements Runnable {
    public final int which;
    public final Object argument;
    public final Object receiver;
    public final boolean flag;

    public StaticCallRunnable(Object obj, boolean z, Object obj2, int i) {
        this.which = i;
        this.receiver = obj;
        this.flag = z;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        switch (this.which) {
            case 0:
                // Selector 0 adds the listener to the client when flag is true and removes it
                // otherwise, on whichever thread runs this task.
                M2MWebViewClient.invokeAddOrRemoveListener((M2MWebViewClient) this.receiver, this.flag, (M2MWebViewClientListener) this.argument);
                return;
            case 1:
                VideoViewabilityRuleComponent.a((VideoViewabilityRuleComponent) this.receiver, (VideoPlayerView) this.argument, this.flag);
                return;
            default:
                SubscriptionView.buildLiteUpsellDialog((SubscriptionView) this.receiver, this.flag, (CoinEvent.LastUpsellReason) this.argument);
                return;
        }
    }

    /**
     * Fixes which at 1, so run takes the second branch with these arguments.
     */
    public StaticCallRunnable(VideoViewabilityRuleComponent videoViewabilityRuleComponent, VideoPlayerView videoPlayerView, boolean z) {
        this.which = 1;
        this.receiver = videoViewabilityRuleComponent;
        this.argument = videoPlayerView;
        this.flag = z;
    }
}
