/*
 * Wakes threads waiting on GallevoBaseApi.instanceLock when started with calledFrom 1 or restarted
 * by the system, and otherwise only logs. It cannot be bound and asks to be restarted after being
 * killed.
 */
package com.gallevo.sdk.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.gallevo.sdk.detection.GallevoBaseApi;
import com.gallevo.sdk.utilities.Logger2;

public class GallevoService extends Service {

  private static final String TAG = "GallevoService";

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @MainThread
  @Override
  public void onDestroy() {
    Logger2.debug(TAG, "onDestroy", "Gallevo Service destroyed.");
    super.onDestroy();
  }

  @MainThread
  @Override
  public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
    Logger2.debug(TAG, "onStartCommand", "Gallevo Service started.");

    // A null intent, from a system restart, is treated like calledFrom 1, so waiters are still
    // released.
    int calledFromIntent = intent == null ? 1 : intent.getIntExtra("calledFrom", -1);
    if (calledFromIntent == 1) {
      Object instanceLock = GallevoBaseApi.instanceLock;
      synchronized (instanceLock) {
        instanceLock.notifyAll();
      }
    }
    return START_STICKY;
  }
}
