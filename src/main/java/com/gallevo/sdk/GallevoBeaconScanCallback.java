package com.gallevo.sdk;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Receives the result of a scan for nearby vehicle beacons.
 */
public interface GallevoBeaconScanCallback {
    /**
     * beacons may be null, so check it before iterating.
     */
    void onComplete(GallevoVehicleTaggingOperationResult result,
                    @Nullable List<GallevoScannedBeaconInfo> beacons);
}
