/*
 * Puts the process into the foreground to upload data, using a notification supplied by the
 * starting intent, and stops itself when asked to. onStartCommand reads the notification, its id
 * and a calledFrom code from the intent extras and passes them to the foreground and stop helpers.
 * onBind returns null, so the service cannot be bound.
 */
package com.gallevo.sdk.services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.gallevo.sdk.utilities.Logger2;

/**
 * A service which makes the SDK move into foreground to upload data.
 */

public class FileUploaderService extends Service {

  private static final String TAG = "FileUploaderService";

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @MainThread
  @Override
  public void onDestroy() {
    Logger2.debug(TAG, "onDestroy", "FileUploader service destroyed.");
    super.onDestroy();
  }

  @MainThread
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {

    if (intent == null) {
      // A null intent comes from a sticky restart by the system; nothing is done and the service
      // keeps running.
      return START_STICKY;
    }

    int calledFrom = intent.getIntExtra("calledFrom", -1);
    int gallevoNotificationId = intent.getIntExtra("gallevoNotificationId", -1);
    Notification notification = intent.getParcelableExtra("gallevoNotification");

    // Both the notification and the calledFrom extra are required; without either, the service
    // cannot go foreground and stops itself.
    if (notification == null || calledFrom == -1) {
      stopFileUploaderService(startId);
      return START_STICKY;
    }

    startServiceForeground(gallevoNotificationId, notification);

    // Code 2 still goes foreground first and then stops right away, so the foreground call always
    // comes before stopSelf on this path.
    if (calledFrom == 2){
      stopFileUploaderService(startId);
    }

    return START_STICKY;
  }

  @MainThread
  private void startServiceForeground(int id, Notification notification){

    Logger2.debug(TAG, "startServiceForeground", "Making foreground fileUploader service");
    // FLAG_ONLY_ALERT_ONCE stops the notification from alerting again when the same id is posted
    // again.
    notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
    startForeground(id, notification);
  }

  @MainThread
  private void stopFileUploaderService(int startId){

    // Stop the FileUploaderService
    Logger2.debug(TAG, "stopFileUploaderService", "Stopping fileUploader service");
    stopSelf(startId);

  }
}
