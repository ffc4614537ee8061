package com.nortafen.m2m.internal.beaconservice;

import android.content.Context;

import com.nortafen.m2m.internal.data.IBeacon;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

import java.util.Collection;

/**
 * Collects the beacons ranged in a window; BeaconService.processRangedBeacons reports them.
 */
public class RangeNotifierImpl implements RangeNotifier {
    private final Context context;
    private final ServiceState serviceState;

    public RangeNotifierImpl(Context context, ServiceState serviceState) {
        this.context = context.getApplicationContext();
        this.serviceState = serviceState;
    }

    @Override
    public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
        for (Beacon beacon : beacons) {
            IBeacon iBeacon = new IBeacon(beacon);
            // This is the ranging region, not a region of the beacon's own uuid.
            iBeacon.setRegion(region);
            // Read per beacon, so a window that ends inside this loop can split one batch between
            // the two maps.
            if (serviceState.isNakedRanging()) {
                serviceState.beaconSeenDuringNakedRanging(iBeacon);
            } else {
                serviceState.beaconSeenDuringRanging(iBeacon);
            }
        }
    }
}
