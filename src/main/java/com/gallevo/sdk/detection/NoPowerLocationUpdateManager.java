/*
 * Registers and removes a no-power-priority fused location request whose results go to
 * NoPowerLocationUpdateReceiver through one lazily created PendingIntent. onLocationReady requests
 * updates with the configured fastest interval. onLocationStopping removes them using that same
 * PendingIntent, then drops it so the next start builds a fresh one. Connection changes wake every
 * thread waiting on GallevoBaseApi.sessionLock.
 */
package com.gallevo.sdk.detection;

import android.app.PendingIntent;
import android.content.Context;

import androidx.annotation.MainThread;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.gallevo.sdk.manager.LocationManager2;
import com.gallevo.sdk.receiver.NoPowerLocationUpdateReceiver;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.PendingIntents;
import com.gallevo.sdk.utilities.ResultChecker;

import org.jetbrains.annotations.NotNull;

public class NoPowerLocationUpdateManager extends LocationManager2 {

  /**
   * Lower bound between deliveries, passed to setFastestInterval; with no-power priority the
   * request only receives locations that other clients cause to be computed.
   */
  private final long fastestIntervalMs;
  private PendingIntent pendingIntent;

  /** Creates a manager for the no-power location updates stream. */
  public NoPowerLocationUpdateManager(Context context, long fastestIntervalMs) {
    super(context);
    this.fastestIntervalMs = fastestIntervalMs;
  }

  /**
   * Caches the PendingIntent so that removal targets the exact intent the request registered;
   * FLAG_UPDATE_CURRENT keeps a matching existing intent and replaces its extras.
   */
  private PendingIntent getPendingIntent() {
    if (pendingIntent == null) {
      pendingIntent = PendingIntents.createReceiverIntent(this.context,
              NoPowerLocationUpdateReceiver.class, 0, PendingIntent.FLAG_UPDATE_CURRENT, true);
    }
    return pendingIntent;
  }

  @Override
  public void onLocationStopping() {
    ResultChecker.check(LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient,
            getPendingIntent()),
            "NoPowerLocationUpdateManager:removeLocationUpdates");

    // Cleared only after removal, so the next getPendingIntent call creates a new intent for a
    // later request.
    pendingIntent = null;
    Logger2.log("NoPowerLocationUpdateManager",
            "handleStop", "Stopped noPowerLocation updates");
  }

  @MainThread
  @Override
  public void onConnectionChanged() {
    // notifyAll must be called while holding the lock's monitor; without the synchronized block it
    // throws IllegalMonitorStateException.
    synchronized (GallevoBaseApi.sessionLock) {
      GallevoBaseApi.sessionLock.notifyAll();
    }
  }

  /**
   * Enable listening for NoPowerLocationUpdate.
   */
  @SuppressWarnings("MissingPermission")
  @Override
  public void onLocationReady() {
    Logger2.log("NoPowerLocationUpdateManager", "handleStart",
            "%s : connected for noPowerLocation updates",
            NoPowerLocationUpdateManager.class.getName());
    ResultChecker.check(
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    googleApiClient,
                    LocationRequest
                            .create()
                            .setPriority(LocationRequest.PRIORITY_NO_POWER)
                            .setFastestInterval(this.fastestIntervalMs),
                    getPendingIntent()
            ),
            "NoPowerLocationUpdateManager.requestActivityUpdates");
  }

  @Override
  public boolean isActive(@NotNull Context context) {
    return requestStart();
  }

  @Override
  public void start(@NotNull Context context) {
    teardown();
  }

  @Override
  public void stop(@NotNull Context context) {
    startUpdates();
  }

  /**
   * Accepts and discards the timestamp; this manager stores no start time.
   */
  @Override
  public void setStartTimestamp(long startTimestamp) {

  }
}
