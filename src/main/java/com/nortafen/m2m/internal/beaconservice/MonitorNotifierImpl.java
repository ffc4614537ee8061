package com.nortafen.m2m.internal.beaconservice;

import android.content.Context;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.data.IBeacon;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.IBeaconNotifyExitNetTask;
import com.nortafen.m2m.internal.network.IBeaconNotifyNetTask;
import com.nortafen.m2m.internal.util.ExecutorUtil;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;

/**
 * Region events of our beacons: an entry is reported to /i-beacon/notify, an exit to
 * /i-beacon/notify-exit, and a beacon of no known region is kept for the feral beacon report.
 */
public class MonitorNotifierImpl implements MonitorNotifier {
    private static final String TAG = "inmarket.MonitorNotifierImpl";
    private final Context context;
    private final ServiceState serviceState;

    public MonitorNotifierImpl(Context context, ServiceState serviceState) {
        // Application context, so the notifier never holds an Activity.
        this.context = context.getApplicationContext();
        this.serviceState = serviceState;
    }

    @Override
    public void didEnterRegion(Region region) {
        Log.BT.d(TAG, "didEnterRegion(" + region + ")");
        // Each entry also goes to the device log, before the location request.
        M2MServiceUtil.sendDeviceLogEntry(context, "region-entry", region.toString());
        IBeaconNotifyNetTask task = new IBeaconNotifyNetTask();
        // The reported beacon is built from the region, not from a seen beacon.
        task.beacon = beaconOf(region);
        LocationManager.singleton(context).getLocationUpdate(context,
                M2MSvcConfig.instance(context).getRefreshLocationTimeout(), location -> BeaconService.onLocation(task, location));
    }

    @Override
    public void didExitRegion(Region region) {
        Log.BT.d(TAG, "didExitRegion(" + region + ")");
        M2MServiceUtil.sendDeviceLogEntry(context, "region-exit", region.toString());
        // Exit uses its own task type but the same location-then-send order as entry.
        IBeaconNotifyExitNetTask task = new IBeaconNotifyExitNetTask();
        task.beacon = beaconOf(region);
        LocationManager.singleton(context).getLocationUpdate(context,
                M2MSvcConfig.instance(context).getRefreshLocationTimeout(), location -> {
                    task.location = location;
                    ExecutorUtil.executeNetworkTask(task);
                });
    }

    @Override
    public void didDetermineStateForRegion(int state, Region region) {
        // State changes are only logged; entry and exit arrive through the two methods above.
        Log.BT.v(TAG, "didDetermineStateForRegion(" + state + ", " + region + ")");
    }

    /** Keeps a beacon of no region of ours for the next feral beacon report. */
    public void didSeeFeralBeacon(Beacon beacon) {
        IBeacon iBeacon = new IBeacon(beacon);
        // Seconds, not milliseconds.
        iBeacon.setTimestamp(System.currentTimeMillis() / 1000);
        // Get and put run under one lock, so two sightings of a new beacon cannot both be stored
        // as the first.
        synchronized (serviceState.getFeralBeacons()) {
            IBeacon seen = serviceState.getFeralBeacons().get(iBeacon.keyFor());
            // Later sightings only raise the count, and the first sighting's timestamp stays.
            if (seen != null) {
                seen.setCount(seen.getCount() + 1);
            } else {
                serviceState.getFeralBeacons().put(iBeacon.keyFor(), iBeacon);
            }
        }
    }

    private static IBeacon beaconOf(Region region) {
        IBeacon beacon = new IBeacon();
        beacon.setRegion(region);
        // The uuid is uppercased, and an id missing from the region becomes "" or -1. The
        // timestamp is -1 since no beacon was seen.
        beacon.setProximityUuid(region.getId1() != null ? region.getId1().toString().toUpperCase() : "");
        beacon.setMajor(region.getId2() != null ? region.getId2().toInt() : -1);
        beacon.setMinor(region.getId3() != null ? region.getId3().toInt() : -1);
        beacon.setTimestamp(-1);
        return beacon;
    }
}
