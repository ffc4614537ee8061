/*
 * Gives setup receivers one background thread, created and started when the class loads and shared
 * by every caller, and posts work to it with zero delay through DriveSdkUtil's user-aware posting.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.gallevo.sdk.utilities.DriveSdkUtil;

public class BaseSetupHandler {

    private static final Handler handler;
    static {
        HandlerThread handlerThread = new HandlerThread("ZDBaseSetupReceiverHandler");
        handlerThread.start();
        handler = DriveSdkUtil.createLooperHandler(handlerThread.getLooper());
    }

    public static void postToHandler(Context context, Runnable runnable) {
        DriveSdkUtil.postDelayedWithUserId(context, runnable, 0, handler);
    }
}
