/*
 * Builds a one-time snapshot of device conditions. getState fills a fresh DeviceState from
 * NetworkUtils, GallevoCore, LogFileUtils and the sticky battery broadcast, logs it and returns
 * it. Timestamp fields use -1 for absent, and toString reports any negative timestamp as missing.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import androidx.annotation.VisibleForTesting;

import com.gallevo.sdk.utilities.LogFileUtils;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.NetworkUtils;

import java.util.Locale;

public class DeviceState {
  @VisibleForTesting
  public boolean networkConnected;
  /**
   * Filled in getState from NetworkUtils.isUnmetered.
   */
  public boolean wifiConnected;
  public boolean charging;
  public long feedbackTimestamp = -1;
  public long debugTimestamp = -1;
  public long lastFlushTimestamp = -1;

  public static DeviceState getState(
      Context context, UploadSdkConfig uploadSdkConfig) {
    DeviceState deviceState = new DeviceState();
    deviceState.wifiConnected = NetworkUtils.isUnmetered(context);
    deviceState.networkConnected = NetworkUtils.isNetworkConnected(context);

    GallevoCore core = GallevoCore.getInstance(context);
    Long debugTimestamp = core.getDebugTimestamp();
    deviceState.debugTimestamp = debugTimestamp == null ? -1: debugTimestamp;
    deviceState.lastFlushTimestamp = LogFileUtils.getLastFlushTimestamp();
    boolean charging = false;
    // Registering a null receiver for ACTION_BATTERY_CHANGED returns the current sticky battery
    // intent without subscribing to later broadcasts.
    Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    if (Intent.ACTION_BATTERY_CHANGED.equals(batteryStatus.getAction())) {
      // Only AC or USB plug values count as charging; any other EXTRA_PLUGGED value, including the
      // -1 default when the extra is missing, leaves charging false.
      int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
      if (plugged == BatteryManager.BATTERY_PLUGGED_AC ||
         plugged == BatteryManager.BATTERY_PLUGGED_USB) {
         charging = true;
      }
    } else if (Intent.ACTION_POWER_CONNECTED.equals(batteryStatus.getAction())) {
       charging = true;
    }
    deviceState.charging = charging;
    Long feedbackTimestamp = null;
    // The feedback timestamp is fetched only when the config flag is Boolean.TRUE; otherwise, or
    // when the core returns null, the field stays -1.
    if (uploadSdkConfig.uploadRawDataOnFeedback == Boolean.TRUE) {
      feedbackTimestamp = core.getFeedbackTimestamp();
    }
    deviceState.feedbackTimestamp = feedbackTimestamp != null ? feedbackTimestamp : -1;
    Logger2.log(
        "DeviceState", "getState", "Device state %s", deviceState.toString());
    return deviceState;
  }

  @Override
  public String toString() {
    return String.format(Locale.US, "%s, %s, %s, %s, %s",
        networkConnected ? "n/w" : "no n/w",
        wifiConnected? "wifi" : "no wifi",
        charging? "charging" : "no charging",
        debugTimestamp >= 0 ? "debug " + debugTimestamp : " no debug",
        feedbackTimestamp >= 0 ? "feedback " + feedbackTimestamp : " no feedback");
  }
}
