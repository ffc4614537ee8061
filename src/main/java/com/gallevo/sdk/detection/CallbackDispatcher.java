/*
 * Runs SDK callbacks on one background thread that is started when the class loads. Both handlers
 * sit on that thread's looper, so plain posts and context-based posts run one at a time on the
 * same thread.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.gallevo.sdk.utilities.DriveSdkUtil;

public class CallbackDispatcher {
    private static final Handler handler;
    private static final Handler callbackHandler;

    static {
        HandlerThread thread = new HandlerThread("ZdHandler");
        // The thread must be started first; getLooper returns the looper only once the thread is
        // running.
        thread.start();
        handler = new Handler(thread.getLooper());
        callbackHandler = DriveSdkUtil.createLooperHandler(thread.getLooper());
    }

    public static Looper getLooper() {
        return handler.getLooper();
    }

    public static void post(Runnable task) {
        // Obtains a pooled Message whose callback is the task, which the handler then runs on the
        // dispatcher thread.
        Message.obtain(handler, task).sendToTarget();
    }

    public static void postWithContext(Context context, Runnable task) {
        DriveSdkUtil.postDelayedWithUserId(context, task, 0, callbackHandler);
    }

    public static void postWithContextDelayed(Context context, Runnable task, long delayMillis) {
        DriveSdkUtil.postDelayedWithUserId(context, task, delayMillis, callbackHandler);
    }
}
