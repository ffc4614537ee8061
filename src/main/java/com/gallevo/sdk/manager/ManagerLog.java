package com.gallevo.sdk.manager;

import com.gallevo.sdk.utilities.Logger2;

/**
 * Log lines of the SDK's task scheduler.
 */
public final class ManagerLog {
    private ManagerLog() {
    }

    public static void logSchedulerEvent(String method, String message) {
        // Every line goes under the tag "TaskScheduler", whatever class calls it.
        Logger2.log("TaskScheduler", method, message);
    }
}
