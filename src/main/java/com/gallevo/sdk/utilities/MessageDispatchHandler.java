/*
 * Delivers a message through the normal Handler path only when the current user ID's hashCode
 * equals msg.arg1. Afterwards, if the message's callback is a TaskRunnable, its execute method is
 * called whether or not the message was delivered.
 */
package com.gallevo.sdk.utilities;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gallevo.sdk.detection.TaskRunnable;

final class MessageDispatchHandler extends Handler {
  @Override
  public void dispatchMessage(Message msg) {
    String userId = DriveSdkUtil.getUserId();
    if (userId != null && userId.hashCode() == msg.arg1) {
      super.dispatchMessage(msg);
    }

    Runnable cb = msg.getCallback();
    if (cb instanceof TaskRunnable) {
      ((TaskRunnable)cb).execute();
    }
  }

  public MessageDispatchHandler(Looper looper) {
    super(looper);
  }
}
