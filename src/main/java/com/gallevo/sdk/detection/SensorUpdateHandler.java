/*
 * Starts one background HandlerThread at class load and shares a single Handler on its looper, so
 * all posted work runs in order on that thread.
 */
package com.gallevo.sdk.detection;

import android.os.Handler;
import android.os.HandlerThread;

import com.gallevo.sdk.utilities.DriveSdkUtil;

public class SensorUpdateHandler {
  private static final Handler handler;

  static {
    HandlerThread handlerThread = new HandlerThread("ZDSensorUpdateHandler");
    handlerThread.start();
    handler = DriveSdkUtil.createLooperHandler(handlerThread.getLooper());
  }

  public static Handler getHandler() {
    return handler;
  }
}
