package com.nortafen.m2m.internal.beaconservice;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.IBeacon;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.IBeaconNotifyNetTask;
import com.nortafen.m2m.internal.util.ExecutorUtil;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Runs beacon scanning through the BeaconManager: one monitored region per proximity uuid of the
 * config, ranging windows, and the report of the beacons ranged in a window.
 */
public class BeaconService {
    private static final String TAG = "inmarket.BeaconService";
    public static final String NAKED_RANGING_REGION = "m2m-naked-ranging";

    /**
     * Shared with the consumer and notifiers. stop does not clear it, so ranged and cooldown data
     * carry over a restart.
     */
    public static final ServiceState serviceState = new ServiceState();

    private static Context context;
    private static BeaconConsumerImpl consumer;
    /**
     * Written only under the class lock in start and stopAndUnbind; isStarted reads it without the
     * lock.
     */
    private static boolean started = false;
    private static final List<Region> monitoredRegions = new ArrayList<>();

    public static void setContext(Context appContext) {
        // Keeps the application context so the static field never holds an Activity.
        context = appContext.getApplicationContext();
    }

    public static synchronized void start(Context ctx) {
        setContext(ctx);
        // The context is refreshed even when already started, but a second start does not bind
        // again.
        if (started) {
            return;
        }
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(context);
        boolean hasParser = false;
        // The BeaconManager is one per application, so this check keeps a restart from adding the
        // parser twice.
        for (BeaconParser parser : beaconManager.getBeaconParsers()) {
            hasParser |= "m2m-ibeacon".equals(parser.getIdentifier());
        }
        if (!hasParser) {
            // Bytes 2-3 must be 0215. The identifiers are 16, 2 and 2 bytes at 4-19, 20-21 and
            // 22-23, and byte 24 is the power.
            beaconManager.getBeaconParsers().add(new BeaconParser("m2m-ibeacon").setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
        }
        // Built before bind, which calls back onServiceConnected once the service is up.
        consumer = new BeaconConsumerImpl(context, serviceState, BeaconService::onServiceConnected);
        beaconManager.setNonBeaconLeScanCallback(consumer);
        beaconManager.bind(consumer);
        started = true;
        Log.BT.v(TAG, "start() - beacon service bound");
    }

    private static void onServiceConnected() {
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(context);
        synchronized (monitoredRegions) {
            // Cleared first so a reconnect does not list regions twice.
            monitoredRegions.clear();
            for (String uuid : M2MSvcConfig.instance(context).getProximityUuids()) {
                // Major and minor are left null, so the region matches every beacon with this
                // uuid.
                Region region = new Region("m2m-" + uuid, Identifier.parse(uuid), null, null);
                monitoredRegions.add(region);
                try {
                    beaconManager.startMonitoringBeaconsInRegion(region);
                } catch (RemoteException e) {
                    Log.w(TAG, "RemoteException", e);
                }
            }
        }
    }

    public static void stop() {
        stopAndUnbind();
    }

    public static synchronized void stopAndUnbind() {
        // Also a no-op before any start.
        if (!started || context == null) {
            return;
        }
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(context);
        synchronized (monitoredRegions) {
            for (Region region : monitoredRegions) {
                try {
                    beaconManager.stopMonitoringBeaconsInRegion(region);
                } catch (RemoteException e) {
                    Log.w(TAG, "RemoteException", e);
                }
            }
            monitoredRegions.clear();
        }
        // Regions are stopped and the callback removed before unbind, while the consumer is still
        // bound.
        beaconManager.setNonBeaconLeScanCallback(null);
        beaconManager.unbind(consumer);
        consumer = null;
        started = false;
        Log.BT.v(TAG, "stopAndUnbind() - beacon service unbound");
    }

    public static boolean isStarted() {
        return started;
    }

    public static List<Region> getMonitoredRegionsCopy() {
        synchronized (monitoredRegions) {
            return new ArrayList<>(monitoredRegions);
        }
    }

    /** Scan for sessionSeconds, then sleep for sleepSeconds, in both foreground and background. */
    public static void updateScanAndSleep(BeaconManager beaconManager, int sleepSeconds, int sessionSeconds) {
        // The long multiply keeps large second counts from overflowing int: 300 s gives 300000 ms.
        beaconManager.setForegroundBetweenScanPeriod(sleepSeconds * 1000L);
        beaconManager.setBackgroundBetweenScanPeriod(sleepSeconds * 1000L);
        beaconManager.setForegroundScanPeriod(sessionSeconds * 1000L);
        beaconManager.setBackgroundScanPeriod(sessionSeconds * 1000L);
        try {
            // The new periods apply only after this call.
            beaconManager.updateScanPeriods();
        } catch (RemoteException e) {
            Log.w(TAG, "RemoteException", e);
        }
    }

    /** Ranges every beacon for one session; the ranged beacons are reported when it ends. */
    public static void doNakedRanging(Context ctx) {
        setContext(ctx);
        // Set before ranging starts, so every beacon of this window goes to the naked ranged map.
        serviceState.setNakedRanging(true);
        startRanging(M2MSvcConfig.instance(context).getSessionTime());
    }

    /** Waits sleepSeconds, then ranges every beacon for rangeSeconds. */
    public static void doSpecialRanging(Context ctx, int sleepSeconds, int rangeSeconds) {
        setContext(ctx);
        // Both the flag and the ranging wait for the delay.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            serviceState.setNakedRanging(true);
            startRanging(rangeSeconds);
        }, sleepSeconds * 1000L);
    }

    private static void startRanging(int seconds) {
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(context);
        State.singleton().setRangeStartTime(System.currentTimeMillis());
        try {
            // All identifiers are null, so every beacon matches. processRangedBeacons stops it
            // through a new Region with the same unique id.
            beaconManager.startRangingBeaconsInRegion(new Region(NAKED_RANGING_REGION, null, null, null));
        } catch (RemoteException e) {
            Log.w(TAG, "RemoteException", e);
        }
        // Each call posts its own end. With overlapping windows, the first end stops ranging and
        // reports what both collected.
        new Handler(Looper.getMainLooper()).postDelayed(BeaconService::processRangedBeacons, seconds * 1000L);
    }

    /** Back to the base sleep interval, as after entering a geofence. */
    public static void resetSleepTime(Context ctx) {
        setContext(ctx);
        State.singleton().setBeaconSleepState(State.BEACON_SLEEP_STATE.INSIDE_GEOFENCE_RESET_BEACON_SLEEP);
        serviceState.setCurrentSleepInterval(M2MSvcConfig.instance(context).getMonitorSleepInterval());
    }

    /**
     * Ends the ranging window: the beacons ranged in it (and in naked ranging) are sent to
     * /i-beacon/notify with a fresh location, and each goes into its cooldown.
     */
    public static void processRangedBeacons() {
        // Nothing was started while no context is set.
        if (context == null) {
            return;
        }
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(context);
        try {
            beaconManager.stopRangingBeaconsInRegion(new Region(NAKED_RANGING_REGION, null, null, null));
        } catch (RemoteException e) {
            Log.w(TAG, "RemoteException", e);
        }
        State.singleton().setRangeEndTime(System.currentTimeMillis());
        List<IBeacon> beacons = new ArrayList<>();
        // Long multiply: a 600 s cooldown gives 600000 ms.
        long cooldownMillis = M2MSvcConfig.instance(context).getIBeaconCooldown() * 1000L;
        // Lock order is the ranged map, then the cooldown map. Other code holding both must take
        // them in this order, or the two can deadlock.
        synchronized (serviceState.getIBeaconRanged()) {
            beacons.addAll(serviceState.getIBeaconRanged().values());
            synchronized (serviceState.getIBeaconCooldown()) {
                for (Map.Entry<String, IBeacon> entry : serviceState.getIBeaconRanged().entrySet()) {
                    // Every ranged beacon gets the same deadline: now plus the cooldown.
                    serviceState.getIBeaconCooldown().put(entry.getKey(), new Date(System.currentTimeMillis() + cooldownMillis));
                }
            }
            serviceState.getIBeaconRanged().clear();
        }
        synchronized (serviceState.getNakedRangedBeacons()) {
            for (IBeacon beacon : serviceState.getNakedRangedBeacons().values()) {
                // Relies on IBeacon equality, so a beacon in both maps is sent once.
                if (!beacons.contains(beacon)) {
                    beacons.add(beacon);
                }
            }
            // Naked ranged beacons get no cooldown.
            serviceState.getNakedRangedBeacons().clear();
        }
        // Cleared even when nothing was seen, so the next window starts as normal ranging.
        serviceState.setNakedRanging(false);
        // An empty window sends nothing and asks for no location.
        if (beacons.isEmpty()) {
            return;
        }
        IBeaconNotifyNetTask task = new IBeaconNotifyNetTask();
        task.ibeacons = beacons;
        // The report goes out only from the location callback.
        LocationManager.singleton(context).getLocationUpdate(context,
                M2MSvcConfig.instance(context).getRefreshLocationTimeout(), location -> onLocation(task, location));
    }

    /**
     * BeaconServiceTask kind 0: the task posted at the start of a ranging window, which ends it.
     * This service keeps its state in statics, so the instance is not read.
     */
    public static void runPostedTask(BeaconService service) {
        processRangedBeacons();
    }

    /** BeaconServiceTask kind 1: the callback the consumer runs once the beacon service is bound. */
    public static void runPostedCallback(BeaconService service) {
        onServiceConnected();
    }

    public static void onLocation(IBeaconNotifyNetTask task, Location location) {
        // The task is sent with whatever location the callback gives.
        task.location = location;
        ExecutorUtil.executeNetworkTask(task);
    }
}
