/*
 * Connects the AltBeacon BeaconManager to the application context, and also handles raw BLE scan
 * records that the library passes on as non-beacon scans. Each record is parsed with a fixed
 * beacon layout and compared with the monitored and ranged regions whose ids start with "m2m-".
 * When a match is one that BeaconStates reports as our beacon seen, serviceState is updated, the
 * monitor notifier is told of region entry on the ExecutorUtil executor, and a one-shot
 * main-thread timer is armed that calls BeaconService.processRangedBeacons. Matches are also
 * forwarded as ranged while ranging is on. A beacon that matches no such region is treated as
 * feral and reported through the monitor notifier, subject to BeaconStates and the wild range
 * count.
 */
package com.nortafen.m2m.internal.beaconservice;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.beaconservice.data.BeaconStates;
import com.nortafen.m2m.internal.data.IBeacon;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.service.scanner.NonBeaconLeScanCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BeaconConsumerImpl implements BeaconConsumer,
        NonBeaconLeScanCallback {
    private static final String TAG = "inmarket.BeaconConsumerImpl";

    private Context context;
    private Runnable callback;

    private Handler rangingHandler;

    private MonitorNotifierImpl monitorNotifier;
    private RangeNotifierImpl rangeNotifier;

    private ServiceState serviceState;

    private BeaconParser beaconParser;

    /**
     * Bind calls and getApplicationContext use the application context, while the notifiers
     * receive the context as it was passed in.
     */
    public BeaconConsumerImpl(Context context, ServiceState serviceState, Runnable callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.serviceState = serviceState;

        this.monitorNotifier = new MonitorNotifierImpl(context, serviceState);
        this.rangeNotifier = new RangeNotifierImpl(context, serviceState);
        // Scan records that do not fit this layout make fromScanData return null, and
        // onNonBeaconLeScan ignores them.
        this.beaconParser = new BeaconParser("m2m-ibeacon").setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");
    }

    @Override
    public void onBeaconServiceConnect() {
        // Runs the constructor's callback each time the beacon service reports a connection.
        callback.run();
    }

    @Override
    public Context getApplicationContext() {
        return context;
    }

    @Override
    public void unbindService(ServiceConnection serviceConnection) {
        Log.w(TAG, "unbinding service connection");
        context.unbindService(serviceConnection);
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection serviceConnection, int i) {
        Log.w(TAG, "binding service connection");
        return context.bindService(intent, serviceConnection, i);
    }

    @Override
    public void onNonBeaconLeScan(final BluetoothDevice device, final int rssi, final byte[] bytes) {
        Beacon beacon = this.beaconParser.fromScanData(bytes, rssi, device, System.currentTimeMillis());
        if (beacon == null) {
            return;
        }
        Log.d(TAG, "beacon " + beacon);

        // make sure we're not already being monitored or ranged by m2m

        BeaconManager beaconManager =
                BeaconManager.getInstanceForApplication(
                    context);

        final IBeacon iBeacon = new IBeacon(beacon);

        //
        // Is this a beacon seen with a region NOT ours?
        //
        final List<Region> regionCopy = BeaconService.getMonitoredRegionsCopy();
        // Ranged regions are copied into a new list and appended to the monitored ones, so a
        // region that is both monitored and ranged appears twice and is processed twice below.
        final List<Region> rangedRegions = new ArrayList<Region>(beaconManager.getRangedRegions());

        regionCopy.addAll(rangedRegions);

        // Stays true unless some "m2m-" region matches; this first pass only chooses between the
        // region path and the feral path.
        boolean seenWildCard = true;

        for (Region region : regionCopy) {
            if (region.getUniqueId().startsWith("m2m-")) {
                if (region.matchesBeacon(beacon)) {
                    seenWildCard = false;
                }
            }
        }

        if (!seenWildCard) {
            for (Region region : regionCopy) {
                if (region.getUniqueId().startsWith("m2m-")) {
                    if (region.matchesBeacon(beacon)) {
                        Log.d(TAG, "beacon " + beacon + " matches region " + region);
                        // For the "m2m-naked-ranging" region while it is being ranged,
                        // BeaconStates is not consulted and no region entry or timer follows; only
                        // the ranged notification below can fire.
                        boolean isRangingRegion = region.getUniqueId().equalsIgnoreCase("m2m-naked-ranging") && rangedRegions.contains(region);
                        boolean ourBeaconSeen = !isRangingRegion && BeaconStates.singleton(context).ourBeaconSeen(iBeacon);

                        // The region is attached before the beacon is handed to serviceState and
                        // the notifiers.
                        iBeacon.setRegion(region);

                        if (ourBeaconSeen) {
                            this.serviceState.loadFeralBeaconCooldown(context);

                            if (this.serviceState.isNakedRanging()) {
                                this.serviceState.beaconSeenDuringNakedRanging(iBeacon);
                            }
                            this.serviceState.beaconSeenDuringRanging(iBeacon);

                            ExecutorUtil.executeTask(() -> notifyEnterRegion(region));

                            M2MSvcConfig m2msvcConfig =
                                M2MSvcConfig.instance(context);

                            // rangingHandler doubles as the pending-timer flag and is cleared in
                            // onRangingTimeout, so later sightings do not extend the window; with
                            // a session time of 30, processRangedBeacons runs 30 seconds after the
                            // first counted sighting.
                            if (rangingHandler == null ) {
                                final int rangingTimeout = m2msvcConfig.getSessionTime();
                                rangingHandler = new Handler(Looper.getMainLooper());
                                rangingHandler.postAtTime(
                                        () -> onRangingTimeout(),
                                        SystemClock.uptimeMillis() + TimeUnit.SECONDS.toMillis((long)rangingTimeout));
                            }
                        }

                        // While ranging is on, each matching region gets a one-beacon ranged
                        // notification, whether or not the beacon counted as seen above.
                        if (this.serviceState.isRanging(context)) {
                            List<Beacon> rangedBeaconList = new ArrayList<>();

                            rangedBeaconList.add(beacon);

                            ExecutorUtil.executeTask(() -> notifyRangedBeaconsInRegion(rangedBeaconList, region));
                        }
                    }
                }
            }
        }

        // expire any old states
        BeaconStates.singleton(context).trimExpiredFeralBeacons();

        if (seenWildCard) {
            // A feral beacon that BeaconStates accepts is reported; otherwise it is still reported
            // when the wild range count exceeds 1, and both paths go through didSeeFeralBeacon.
            if (BeaconStates.singleton(context).feralBeaconSeen(iBeacon)) {
                ExecutorUtil.executeTask(() -> notifyFeralBeaconSeen(beacon));
            } else if (State.singleton().getWildRangeNum() > 1 ) {
                ExecutorUtil.executeTask(() -> notifyFeralBeaconSeenFromCallback(beacon));
            }
        }
    }

    private void notifyEnterRegion(Region regionEntered) {
        this.monitorNotifier.didEnterRegion(regionEntered);
    }

    private void onRangingTimeout() {
        // Runs on the main looper; clearing the handler lets the next counted sighting arm a new
        // timer.
        this.rangingHandler = null;

        BeaconService.processRangedBeacons();
    }

    private void notifyRangedBeaconsInRegion(List<Beacon> rangedBeaconList, Region region) {
        this.rangeNotifier.didRangeBeaconsInRegion(rangedBeaconList, region);
    }

    private void notifyFeralBeaconSeenFromCallback(Beacon beacon) {
        this.monitorNotifier.didSeeFeralBeacon(beacon);
    }

    private void notifyFeralBeaconSeen(Beacon feralBeacon) {
        this.monitorNotifier.didSeeFeralBeacon(feralBeacon);
    }
}
