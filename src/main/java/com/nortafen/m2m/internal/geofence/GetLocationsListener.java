/*
 * Serves as both the success and the error callback of a GetLocationsNetTask. It captures the
 * manager, tag, task and user location so that either outcome reaches a static LocationManager
 * handler with that context.
 */
package com.nortafen.m2m.internal.geofence;

import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.network.GetLocationsNetTask;
import com.nortafen.m2m.internal.network.OkNetworkTask;

public final class GetLocationsListener
    implements OkNetworkTask.SuccessListener, OkNetworkTask.ErrorListener {
  public final String tag;
  public final LocationManager locationManager;
  public final GetLocationsNetTask netTask;
  public final UserLocation userLocation;
  public GetLocationsListener(LocationManager locationManager, UserLocation userLocation, GetLocationsNetTask netTask, String tag) {
    this.locationManager = locationManager;
    this.userLocation = userLocation;
    this.netTask = netTask;
    this.tag = tag;
  }

  /**
   * Sets the same four fields as the other constructor; only the parameter order differs.
   */
  public GetLocationsListener(LocationManager locationManager, String tag, GetLocationsNetTask netTask, UserLocation userLocation) {
    this.locationManager = locationManager;
    this.tag = tag;
    this.netTask = netTask;
    this.userLocation = userLocation;
  }


  @Override
  public final void onError(M2MError error) {
    // The failure path passes the captured values plus the M2MError, while onSuccess omits the
    // error and passes the arguments in a different order.
    LocationManager.onLocationsFetchFailed(locationManager, tag, netTask, userLocation, error);
  }

  @Override
  public final void onSuccess() {
    LocationManager.onLocationsFetchSucceeded(locationManager, userLocation, netTask, tag);
  }
}
