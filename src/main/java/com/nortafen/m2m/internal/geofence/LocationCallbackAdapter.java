/*
 * Adapts LocationManager.LocationCallback to one of two static handlers, chosen by the dispatch id
 * given at construction, and passes the manager along with the received Location.
 */
package com.nortafen.m2m.internal.geofence;

import android.location.Location;

import com.nortafen.m2m.internal.util.M2MUtil;

public final class LocationCallbackAdapter implements LocationManager.LocationCallback {
  public final int dispatchId;
  public final LocationManager locationManager;
  public LocationCallbackAdapter(LocationManager locationManager, int dispatchId) {
    this.dispatchId = dispatchId;
    this.locationManager = locationManager;
  }


  @Override
  public final void onLocation(Location result) {
    // Id 0 goes to AlarmLocationUpdateRegHandler; every other id goes to M2MUtil.onFreshLocation.
    switch (this.dispatchId) {
      case 0:
        AlarmLocationUpdateRegHandler.notifyLocationUpdate(locationManager, result);
        return;
      default:
        M2MUtil.onFreshLocation(locationManager, result);
        return;
    }
  }
}
