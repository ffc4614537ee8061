/*
 * A foreground service that shows a trip notification chosen by the calledFrom code in its start
 * intent, and keeps the trip state in static fields. onStartCommand maps codes 1 and 2 to IN_DRIVE
 * and 4 to MAYBE_IN_DRIVE, loading the host app's GallevoNotificationProvider by class name. Code
 * 3 stops the service, and code 5 uses a notification passed in the intent. tripActive and
 * tripState are static, so all instances share them and isTripActive can read them. A start with a
 * non-null intent that passes the enabled check finishes by waking waiters on
 * GallevoBaseApi.teardownLock.
 */
package com.gallevo.sdk.services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.gallevo.sdk.GallevoNotificationContainer;
import com.gallevo.sdk.GallevoNotificationProvider;
import com.gallevo.sdk.detection.GallevoBaseApi;
import com.gallevo.sdk.utilities.AppCapabilityUtil;
import com.gallevo.sdk.utilities.DeviceUtils;
import com.gallevo.sdk.utilities.Logger2;

public class TripService extends Service {
  @VisibleForTesting
  public enum TripState {
    MAYBE_IN_DRIVE,
    IN_DRIVE,
    IDLE
  }

  /**
   * Set to true only when a notification is put in the foreground, and cleared on stop or destroy.
   */
  private static boolean tripActive = false;

  /**
   * Holds the notification type currently shown, so the stop command can return to the foreground
   * with it; it is null after a stop.
   */
  private static TripState tripState;

  public static boolean isTripActive() {
    return tripActive;
  }

  @MainThread
  @Override
  public void onDestroy() {
    tripActive = false;
    Logger2.debug(TAG, "onDestroy", "Trip Service destroyed.");
    super.onDestroy();
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  private static final String TAG = "TripService";

  @MainThread
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Logger2.debug(TAG, "onStartCommand", "Started Trip Service");

    // A system restart returns before the teardownLock waiters are woken.
    if (intent == null) {
      // Service was restarted by the system
      return START_STICKY;
    }

    if (!AppCapabilityUtil.isTripServiceEnabled(this)) {
      Logger2.debug(TAG, "onStartCommand", "Start Trip Service called even though it's disabled in manifest");
      return START_STICKY;
    }

    int calledFromIntent = intent.getIntExtra("calledFrom", -1);
    String notificationProviderClassName = intent.getStringExtra("notificationProviderClassName");

    switch (calledFromIntent) {
      case 1:
      case 2:
        startForegroundWithProvider(TripState.IN_DRIVE, notificationProviderClassName);
        break;

      case 4:
        startForegroundWithProvider(TripState.MAYBE_IN_DRIVE, notificationProviderClassName);
        break;

      // On devices that support the maybe-in-drive notification, the service goes foreground again
      // before stopping. It uses the last state, or MAYBE_IN_DRIVE when there is none or it was
      // IDLE.
      case 3:
        if (DeviceUtils.supportsMaybeInDriveNotification()) {
          if (tripState == null) {
            Logger2.debug(TAG, "onStartCommand", "Unexpected call to start trip service called with command STOP_FOREGROUND");
            new RuntimeException("Unexpected call to start trip service called with command STOP_FOREGROUND");
          }

          startForegroundWithProvider(tripState != null && tripState != TripState.IDLE ? tripState : TripState.MAYBE_IN_DRIVE, notificationProviderClassName);
        }

        tripActive = false;
        tripState = null;
        stopTripService(startId);
        break;

      case 5:
        // The notification comes straight from the intent, so no provider lookup happens;
        // startServiceForeground repeats the enabled check.
        int id = intent.getIntExtra("gallevoNotificationId", -1);
        Notification notification = intent.getParcelableExtra("gallevoNotification");
        startServiceForeground(id, notification, TripState.IDLE);
        break;

      default:
        break;
    }

    Object instanceLock = GallevoBaseApi.teardownLock;
    synchronized (instanceLock) {
      instanceLock.notifyAll();
      return START_STICKY;
    }
  }

  @MainThread
  private void startForegroundWithProvider(@Nullable TripState tripState, @Nullable String notificationProviderClassName) {
    if (!AppCapabilityUtil.isTripServiceEnabled(this)) {
      Logger2.debug(TAG, "startDefaultServiceForeground", "ignoring startForeground call.");
      return;
    }

    GallevoNotificationProvider provider = null;

    if (tripState != null && notificationProviderClassName != null) {
      try {
        // The provider class is loaded with this class's loader and built with its no-argument
        // constructor. A missing class or a failed construction leaves provider null, and that is
        // logged below.
        Class<?> notificationProviderClass = getClass().getClassLoader().loadClass(notificationProviderClassName);
        Object instance = null;
        try {
          instance = notificationProviderClass.newInstance();
        } catch (InstantiationException | IllegalAccessException ignored) {
        }

        // A loaded class that does not implement GallevoNotificationProvider throws
        // ClassCastException here, which is not caught.
        provider = (GallevoNotificationProvider) instance;
      } catch (ClassNotFoundException ignored) {
      }
    }

    if (tripState != null && provider == null) {
      Logger2.error(TAG, "getNotificationContainer", "Unable to instantiate GallevoNotificationProvider class");
    }

    GallevoNotificationContainer container = null;
    String definedByMethod = null;

    if (tripState != null && provider != null) {
      switch (tripState) {
        case IN_DRIVE:
          container = provider.getInDriveNotificationContainer(this);
          definedByMethod = "getInDriveNotificationContainer";
          break;
        case MAYBE_IN_DRIVE:
          // Without maybe-in-drive support no container is requested, so definedByMethod stays
          // null and the missing-container error is not logged.
          if (!DeviceUtils.supportsMaybeInDriveNotification()) {
            break;
          }
          container = provider.getMaybeInDriveNotificationContainer(this);
          definedByMethod = "getMaybeInDriveNotificationContainer";
          break;
        case IDLE:
          break;
        default:
          Logger2.debug(TAG, "getNotificationContainer", "Unsupported notification type: %s", tripState.name());
      }

      if (definedByMethod != null && container == null) {
        Logger2.error(TAG, "getNotificationContainer", "Sdk cannot move into foreground. GallevoNotificationProvider.%s call returns null.", definedByMethod);
      }
    }

    // Only a container with a non-null notification moves the service to the foreground and
    // records the state.
    if (container != null && container.getNotification() != null) {
      TripService.tripState = tripState;
      startForegroundNotification(container.getId(), container.getNotification());
    } else if (DeviceUtils.supportsMaybeInDriveNotification() || tripState != TripState.MAYBE_IN_DRIVE) {
      String message;
      switch (tripState) {
        case IN_DRIVE:
          message = String.format("%s returned null. Can't create foreground notification.", "getInDriveNotificationContainer");
          break;
        case MAYBE_IN_DRIVE:
          message = String.format("%s returned null. Can't create foreground notification.", "getMaybeInDriveNotificationContainer");
          break;
        default:
          message = "Unknown notification type requested " + tripState;
      }
      throw new IllegalStateException(message);
    }
  }


  @MainThread
  private void startForegroundNotification(int id, Notification notification) {
    tripActive = true;

    Logger2.debug(TAG, "startServiceForeground", "Making foreground service");
    notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
    startForeground(id, notification);
  }

  @MainThread
  private void stopTripService(int startId) {
    // Stop the foreground service
    GallevoServiceManager.onTripServiceStopped();
    Logger2.debug(TAG, "stopTripService", "Stopping trip service");
    stopSelf(startId);
    // Passing true removes the foreground notification as well as leaving the foreground state.
    stopForeground(true);
  }

  @MainThread
  private void startServiceForeground(int id, Notification notification, TripState state) {
    // The state is recorded only when the service is enabled, so a disabled service leaves
    // tripState unchanged.
    if (AppCapabilityUtil.isTripServiceEnabled(this)) {
      tripState = state;
      startForegroundNotification(id, notification);
    } else {
      Logger2.debug(TAG, "startDefaultServiceForeground", "ignoring startForeground call.");
    }
  }
}
