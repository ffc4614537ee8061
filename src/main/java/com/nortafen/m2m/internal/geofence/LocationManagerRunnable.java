/*
 * Runnable that defers one of two static LocationManager actions for a given manager: dispatch id
 * 0 registers location updates from an intent, and any other id calls finishStalledLocationFetch.
 */
package com.nortafen.m2m.internal.geofence;

public final class LocationManagerRunnable implements Runnable {
  public final int dispatchId;
  public final LocationManager locationManager;
  public LocationManagerRunnable(LocationManager locationManager, int dispatchId) {
    this.dispatchId = dispatchId;
    this.locationManager = locationManager;
  }


  @Override
  public final void run() {
    switch (this.dispatchId) {
      case 0:
        LocationManager.registerLocationUpdatesFromIntent(locationManager);
        return;
      default:
        LocationManager.finishStalledLocationFetch(locationManager);
        return;
    }
  }
}
