/*
 * Starts the trip service and the file uploader service by building explicit intents that carry a
 * "calledFrom" mode code and, when one is available, a notification id and notification, then
 * passing them to DeviceUtils.startServiceIfPossible. Two static flags are shared by every caller.
 * tripServiceStarted records whether the trip service was last started successfully in a mode
 * other than idle. waitingNotificationEnabled switches off waiting-for-drive mode once the
 * provider fails to supply its notification. startMonitoring tries waiting-for-drive mode (5)
 * first and falls back to idle mode (3).
 */
package com.gallevo.sdk.services;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.AnyThread;

import com.gallevo.sdk.GallevoNotificationContainer;
import com.gallevo.sdk.GallevoNotificationProvider;
import com.gallevo.sdk.detection.GallevoCore;
import com.gallevo.sdk.utilities.AppCapabilityUtil;
import com.gallevo.sdk.utilities.DeviceManufacturerUtil;
import com.gallevo.sdk.utilities.DeviceUtils;
import com.gallevo.sdk.utilities.Logger2;

public class GallevoServiceManager {
  /**
   * Only startTripService and onTripServiceStopped write this flag, and a successful idle-mode
   * start clears it.
   */
  private static boolean tripServiceStarted = false;
  /**
   * Starts true and is only ever cleared, so one provider failure keeps isTripServiceEnabled false
   * for as long as the class stays loaded.
   */
  private static boolean waitingNotificationEnabled = true;

  public static boolean isTripServiceRunning() {
    return tripServiceStarted;
  }

  /** The trip service stopped itself; the next start is a fresh one. */
  public static synchronized void onTripServiceStopped() {
    tripServiceStarted = false;
  }

  public static synchronized boolean startTripService(Context context, int startedFrom) {
    Logger2.logInfo("GallevoServiceManager", "startTripService", "Starting trip service with command %d", startedFrom);

    Class<?> providerClass = GallevoCore.getInstance(context).getNotificationProviderClass();
    Intent tripServiceIntent =
        new Intent(context, TripService.class).putExtra("calledFrom", startedFrom);

    // The provider class is checked before any mode-specific work, so without one no start is
    // tried in any mode and the method returns false.
    if(providerClass == null) {
      return false;
    }
    tripServiceIntent.putExtra("notificationProviderClassName", providerClass.getName());

    // 5: waiting-for-drive mode
    if (startedFrom == 5) {

      // Waiting-for-drive mode is refused on other manufacturers, and startMonitoring then falls
      // back to idle mode.
      if(!DeviceManufacturerUtil.isHuawei()) {
          return false;
      }

      GallevoNotificationContainer wfdNotificationContainer = getWaitingForDriveNotificationContainer(context, providerClass);
      // A null container, an id of 0 or a missing notification each count as unsupported. Clearing
      // the flag makes later startMonitoring calls go straight to idle mode.
      if (wfdNotificationContainer == null
          || wfdNotificationContainer.getId() == 0
          || wfdNotificationContainer.getNotification() == null) {
        Logger2.logError("GallevoServiceManager", "startTripService", "getWaitingForDriveNotificationContainer not implemented" );
        waitingNotificationEnabled = false;
        return false;
      }

      tripServiceIntent.putExtra("gallevoNotificationId", wfdNotificationContainer.getId());
      tripServiceIntent.putExtra("gallevoNotification", wfdNotificationContainer.getNotification());
    }
    boolean serviceStarted = DeviceUtils.startServiceIfPossible(context, tripServiceIntent);
    // Only a successful start changes the flag: a mode-5 start sets it true and a mode-3 start
    // sets it false.
    if (serviceStarted) {
      // 3: idle mode
      tripServiceStarted = startedFrom != 3;
    }
    return serviceStarted;
  }

  private static GallevoNotificationContainer getWaitingForDriveNotificationContainer(
      Context context, Class<?> providerClass) {
    Object providerInstance = null;
    try {
      // newInstance needs an accessible no-argument constructor; when it fails, providerInstance
      // stays null.
      providerInstance = providerClass.newInstance();
    } catch (InstantiationException | IllegalAccessException e) {
      // Reported below as a missing provider.
    }
    // The cast throws ClassCastException when the class does not implement
    // GallevoNotificationProvider.
    GallevoNotificationProvider provider = (GallevoNotificationProvider) providerInstance;
    if (provider == null) {
      Logger2.logError("GallevoServiceManager", "getWaitingForDriveNotificationContainer",
          "Unable to instantiate GallevoNotificationProvider class");
      return null;
    }
    return provider.getWaitingForDriveNotificationContainer(context);
  }

  public static boolean startTripServiceOrFallback(Context context, int startedFrom) {
    // The capability check runs only when the start fails, and an incapable app then counts as
    // success. The result is false only for a capable app whose service did not start.
    return startTripService(context, startedFrom) || !AppCapabilityUtil.isAppCapable(context);
  }

  @AnyThread public static void startFileUploaderService(
      Context context,
      int startedFrom,
      GallevoNotificationContainer gallevoNotificationContainer) {
    Logger2.logInfo("GallevoServiceManager", "startFileUploaderService", "Starting FileUploader service for file upload" );
    Intent fileUploaderIntent =
            new Intent(context, FileUploaderService.class).putExtra("calledFrom", startedFrom);
    // Without a container the intent carries no notification extras.
    if(gallevoNotificationContainer != null) {
      fileUploaderIntent.putExtra("gallevoNotificationId", gallevoNotificationContainer.getId());
      fileUploaderIntent.putExtra("gallevoNotification", gallevoNotificationContainer.getNotification());
    }
    DeviceUtils.startServiceIfPossible(context, fileUploaderIntent);
  }

  public static void startMonitoring(Context context) {
    if(isTripServiceEnabled()) {
      boolean tripServiceStarted = startTripService(context, 5);
      if (!tripServiceStarted) {
        startTripService(context, 3);
      }
    } else {
      startTripService(context, 3);
    }
  }

  public static synchronized void refreshTripService(Context context) {
    // A successful idle-mode restart clears tripServiceStarted, so a second refresh does nothing
    // until mode 5 starts again.
    if (tripServiceStarted) {
      // Restart the running service in idle mode.
      startTripService(context, 3);
    }
  }

  public static boolean isTripServiceEnabled() {
    return DeviceManufacturerUtil.isHuawei() && waitingNotificationEnabled;
  }
}
