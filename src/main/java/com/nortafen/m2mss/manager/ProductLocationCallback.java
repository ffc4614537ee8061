/*
 * Carries a product request and its location id between two asynchronous steps. A location fix
 * triggers sending the request, and the request's success triggers handling its response. Both
 * steps go through M2MScanRequestManager, and each instance is used in only one of the two roles.
 */
package com.nortafen.m2mss.manager;

import android.location.Location;

import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.network.OkNetworkTask;
import com.nortafen.m2mss.network.ScanSense.SSProductRequest;

public final class ProductLocationCallback implements LocationManager.LocationCallback, OkNetworkTask.SuccessListener {
    public final SSProductRequest productRequest;
    public final String locationId;

    public ProductLocationCallback(SSProductRequest request, String locationId) {
        this.productRequest = request;
        this.locationId = locationId;
    }

    @Override public final void onLocation(Location location) {
        M2MScanRequestManager.onProductLocation(productRequest, locationId, location);
    }

    @Override public final void onSuccess() {
        M2MScanRequestManager.handleProductResponse(productRequest, locationId);
    }
}
