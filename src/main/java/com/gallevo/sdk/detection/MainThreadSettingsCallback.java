/*
 * Wraps a settings callback so that onComplete is posted through a handler from
 * DriveSdkUtil.createMainHandler instead of running the callback on the caller's thread.
 */
package com.gallevo.sdk.detection;

import android.os.Handler;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;

import com.gallevo.sdk.GallevoSettings;
import com.gallevo.sdk.GallevoSettingsCallback;
import com.gallevo.sdk.utilities.DriveSdkUtil;

class MainThreadSettingsCallback implements GallevoSettingsCallback {

  private Handler handler;
  private GallevoSettingsCallback callback;

  public MainThreadSettingsCallback(GallevoSettingsCallback callback) {
    this.callback = callback;
    handler = DriveSdkUtil.createMainHandler();
  }

  @Override
  @AnyThread
  public void onComplete(@Nullable final GallevoSettings settings) {
    // With no wrapped callback, onComplete posts nothing.
    if (callback == null) {
      return;
    }
    handler.post(new Runnable() {
      @Override
      public void run() {
        callback.onComplete(settings);
      }
    });
  }

}
