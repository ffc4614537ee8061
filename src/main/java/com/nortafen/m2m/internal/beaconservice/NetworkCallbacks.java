/*
 * A single adapter serves as network success listener, network error listener and location
 * callback, passing the stored target on to a static handler. Each callback casts the target to a
 * different type: SniffAndTellConfig for errors, IBeaconNotifyNetTask for locations and
 * IBeaconNotifyWildNetTask for success. An instance therefore only works for the events its target
 * fits, and any other event throws ClassCastException.
 */
package com.nortafen.m2m.internal.beaconservice;

import android.location.Location;

import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.SniffAndTellConfig;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.network.IBeaconNotifyNetTask;
import com.nortafen.m2m.internal.network.IBeaconNotifyWildNetTask;
import com.nortafen.m2m.internal.network.OkNetworkTask;

public final class NetworkCallbacks
        implements OkNetworkTask.SuccessListener, OkNetworkTask.ErrorListener, LocationManager.LocationCallback {
    public final Object target;

    public NetworkCallbacks(Object target){
        this.target = target;
    }

    @Override
    public final void onError(M2MError m2m) {
        BeaconPeriodicTasksBroadcastReceiver$1.onLocationError((SniffAndTellConfig)target, m2m);
    }

    @Override
    public final void onLocation(Location location) {
        BeaconService.onLocation((IBeaconNotifyNetTask)target, location);
    }

    @Override
    public final void onSuccess() {
        BeaconPeriodicTasksBroadcastReceiver$1.onLocationSuccess((IBeaconNotifyWildNetTask)target);
    }
}
