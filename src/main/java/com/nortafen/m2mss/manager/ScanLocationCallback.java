/*
 * Carries a scan-location request between two asynchronous steps. A location fix triggers sending
 * the request, and the request's success triggers handling its response. Both steps go through
 * M2MScanRequestManager, and each instance is used in one role.
 */
package com.nortafen.m2mss.manager;

import android.location.Location;

import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.network.OkNetworkTask;
import com.nortafen.m2mss.network.ScanSense.SSScanLocationRequest;

public final class ScanLocationCallback implements LocationManager.LocationCallback, OkNetworkTask.SuccessListener {
    public final SSScanLocationRequest scanLocationRequest;

    public ScanLocationCallback(SSScanLocationRequest request) {
        this.scanLocationRequest = request;
    }

    @Override public final void onLocation(Location location) {
        M2MScanRequestManager.onScanLocation(scanLocationRequest, location);
    }

    @Override public final void onSuccess() {
        M2MScanRequestManager.handleScanLocationResponse(scanLocationRequest);
    }
}
