/*
 * Runnable that, when run, passes its stored handler to
 * UserActivityManager.startUpdatesIfRequested.
 */
package com.gallevo.sdk.detection;

class TripTimeoutTask implements Runnable {
    public final UserActivityManager handler;

    public TripTimeoutTask(UserActivityManager handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        UserActivityManager.startUpdatesIfRequested(handler);
    }
}
