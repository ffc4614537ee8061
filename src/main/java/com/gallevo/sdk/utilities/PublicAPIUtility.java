package com.gallevo.sdk.utilities;

import android.os.Handler;
import android.os.Looper;

/**
 * Helpers of the public API: the handler callbacks go back on, and flushing detector events.
 */
public final class PublicAPIUtility {
    private PublicAPIUtility() {
    }

    /** A handler on the calling thread's looper, or on the main looper for threads without one. */
    public static Handler getCurrentOrMainHandler() {
        // This is null on a thread without a looper, e.g. a plain worker thread. Callbacks then
        // run on the main thread.
        Looper looper = Looper.myLooper();
        return new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public static void dispatchDetectorEvents() {
        DriveSdkUtil.dispatchDetectorEvents();
    }
}
