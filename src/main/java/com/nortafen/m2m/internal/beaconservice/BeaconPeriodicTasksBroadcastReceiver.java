/*
 * Runs the beacon service's periodic cycle from an exact wake-up alarm. Each broadcast cancels the
 * armed alarm and recomputes the sleep interval. When opt-in is on, it also reschedules the next
 * run, restarts scanning and posts a delayed stop. It reports unknown (feral) beacons to a network
 * task after filtering them through a cooldown map in the shared BeaconService.serviceState, and
 * trims expired beacon entries, sending region exits for the ones it drops. The static schedule,
 * cancel and isScheduled methods all build their PendingIntent through getPendingIntent, so they
 * match each other only while action, class, package and request code stay identical.
 */
package com.nortafen.m2m.internal.beaconservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.beaconservice.data.BeaconStates;
import com.nortafen.m2m.internal.data.GeofenceConfig;
import com.nortafen.m2m.internal.data.IBeacon;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.data.SniffAndTellConfig;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.IBeaconNotifyWildNetTask;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Responsible for performing periodic tasks, such as:
 * <ul>
 * <li>reporting feral iBeacons to the backend service
 * <li>trimming iBeacon lists for expired or seen iBeacons
 * </ul>
 */

public class BeaconPeriodicTasksBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "inmarket.BeaconPeriodicTasksBroadcastReceiver";

    /**
     * Action set on every alarm intent. Together with the class, package and request code, it
     * forms the PendingIntent identity that schedule, cancel and isScheduled must share.
     */
    private static final String ACTION = BeaconPeriodicTasksBroadcastReceiver.class.getCanonicalName();
    /**
     * Created lazily in onReceive before expired regions are trimmed. notifyRegionExit
     * dereferences it, so it must be set before any exit task runs.
     */
    private MonitorNotifierImpl monitorNotifier;

    /**
     * Canceled a scheduled periodic task.
     * */
    public synchronized static void cancel(Context context) {
        Log.BT.v(TAG, "cancel() - entering");

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // both intent creation and canceling must use the same flags
        PendingIntent intent = getPendingIntent(context, PendingIntent.FLAG_NO_CREATE);
        // FLAG_NO_CREATE yields null when no matching intent exists, so there is nothing to
        // cancel. Cancelling the PendingIntent as well as the alarm makes later FLAG_NO_CREATE
        // lookups return null, which isScheduled relies on.
        if (intent != null) {
            alarmMgr.cancel(intent);
            intent.cancel();
        }

        Log.PUB_INFO.i("inmarket.M2M", "cancel() - Canceled Operation");
    }

    private static PendingIntent getPendingIntent(Context context, int flags) {
        Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), BeaconPeriodicTasksBroadcastReceiver.class);
        intent.setAction(ACTION);
        intent.setPackage(context.getPackageName());
        // The request code is the class hash code, which stays fixed within a process, so every
        // call targets the same PendingIntent slot. The flags decide whether it is only looked up
        // (FLAG_NO_CREATE) or replaced (FLAG_CANCEL_CURRENT).
        return PendingIntent.getBroadcast(context.getApplicationContext(),
              BeaconPeriodicTasksBroadcastReceiver.class.hashCode(), intent,
              flags);
    }

    public synchronized static boolean isScheduled(Context context) {
        // True only while a PendingIntent from an earlier schedule still exists; cancel() clears
        // it.
        boolean result = null != getPendingIntent(context, PendingIntent.FLAG_NO_CREATE);

        return result;
    }

    private void notifyRegionExit(IBeacon region) {
        // Rebuilds an AltBeacon Region from the stored beacon's region id, proximity UUID, major
        // and minor, and reports it to the notifier as an exit. UUID.fromString throws
        // IllegalArgumentException if the stored UUID is malformed.
        monitorNotifier.didExitRegion(
                new Region(region.getRegion().getUniqueId(),
                        Identifier.fromUuid(UUID.fromString(region.getProximityUuid())),
                        Identifier.fromInt(region.getMajor()),
                        Identifier.fromInt(region.getMinor())));
    }

    /**
     *
     * @param ctx The app context used for loading/saving the feral beacon cooldown map.
     * @param ignoreCooldownForNewEntries Only check the cooldown time for entries that came
     *                                    from the saved map.  New entries get added to the
     *                                    feral beacon list no matter what.
     */
    public static void reportFeralBeacons(Context ctx, boolean ignoreCooldownForNewEntries){
        // Works on the shared service state. Both the feral map and the cooldown map are changed
        // while holding the feral map's lock.
        ServiceState serviceState = BeaconService.serviceState;
        M2MSvcConfig conf = M2MSvcConfig.instance(ctx);

        int numBeacons = 0;
        ArrayList<IBeacon> ibeaconsList = new ArrayList<>();
        synchronized (serviceState.getFeralBeacons()) {
            Iterator<Map.Entry<String, IBeacon>> iterator = serviceState.getFeralBeacons().entrySet().iterator();

            /*
             * Check the feralBeaconCooldown Map first.  If a feral beacon is also in the
             * cooldown map, only report the feral beacon if and only if the cooldown
             * period has expired.  If the cooldown period has expired, remove
             * (or garbage collect) it from cooldown Map.  If the feral beacon is not
             * in the feralBeaconCooldown Map then report it and add it to the
             * feralBeaconCooldown Map with its cooldown period.
             */
            while (iterator.hasNext()) {
                Map.Entry<String, IBeacon> pair = iterator.next();
                String sighting = pair.getKey();
                if (serviceState.getFeralBeaconCooldown().containsKey(sighting)) {
                    // With the flag false, a beacon already in the cooldown map stays in the feral
                    // list and its stored end time is left untouched, so it is still reported on
                    // this run.
                    if (!ignoreCooldownForNewEntries) {
                        Log.BT.d("inmarket.FERALBEACON", "IBeacon " + sighting + "already exists. Do not modify the cool down");
                        continue;
                    }

                    Long cooldownEndTime = serviceState.getFeralBeaconCooldown().get(sighting);

                    Date cooldown = new Date(cooldownEndTime);
                    Date nowDate = new Date();
                    // If the cooldown is over, the entry leaves the cooldown map and the beacon
                    // stays in the feral list to be reported. If it is still cooling, the beacon
                    // is dropped from the feral list through the iterator, the only removal that
                    // is valid during iteration.
                    if (nowDate.after(cooldown)) {
                        Log.BT.d("inmarket.FERALBEACON", "IBeacon " + sighting + " has been cool for " + (nowDate.getTime() - cooldown.getTime()) + " milliseconds now.");
                        serviceState.getFeralBeaconCooldown().remove(sighting);
                    } else {
                        iterator.remove();
                        Log.BT.d("inmarket.FERALBEACON", "IBeacon " + sighting + " has NOT cooled down yet, still " + (cooldown.getTime() - nowDate.getTime()) + " milliseconds to go.");
                    }
                } else {
                    Log.BT.v("inmarket.FERALBEACON", "reportFeralBeacons() - adding "+sighting+" to the cooldown map");
                    // The cooldown is configured in seconds; for example, a value of 600 stores
                    // now plus 600000 ms as the end time.
                    serviceState.getFeralBeaconCooldown().put(sighting, System.currentTimeMillis() + (conf.getFeralBeaconCooldown() * 1000));
                }
            }
            Log.BT.i("inmarket.FERALBEACON", "feralBeaconCooldown" + serviceState.getFeralBeaconCooldown().toString());
            // Saved after the loop so that both the removals and the additions are persisted
            // together.
            serviceState.saveFeralBeaconCooldown(ctx);

            numBeacons = serviceState.getFeralBeacons().size();
            // A snapshot copy is taken under the lock, so the network task gets a fixed list while
            // new sightings keep arriving.
            ibeaconsList = new ArrayList<>(serviceState.getFeralBeacons().values());
        }

        /* Let's report all of them at once, instead of one at a time */
        if (ExecutorUtil.isNetworkTaskActive(IBeaconNotifyWildNetTask.class)) {
            Log.BT.v("inmarket.FERALBEACON", "M2M IBeaconNotifyWildNetTask is already executing...saving feral beacons for later");
        } else {
            SniffAndTellConfig satConfig = new SniffAndTellConfig(ctx);
            String survey_id = null;

            // With nothing to report, the wild-range count is cleared and the stored survey id and
            // timestamp are wiped and saved, so a stale survey cannot be attached to a later
            // report.
            if (numBeacons == 0) {
                Log.PUB_INFO.i("inmarket.M2M", "No Feral Beacons To Report");
                State.singleton().clearWildRangeNum();
                satConfig.setSurvey_id(null);
                satConfig.setSurveyTimesatamp(0L);
                satConfig.save();

                return;
            }

            // check if the sat config was set or not and is younger than 40 (!) secs old
            if (satConfig.getSurvey_id() != null) {
                long surveyTimestamp = satConfig.getSurveyTimesatamp();
                long currentTimestamp = new Date().getTime();

                long surveyAge = currentTimestamp - surveyTimestamp;
                // Example: a survey stamped 30000 ms ago is attached, while one stamped 50000 ms
                // ago is not and survey_id stays null.
                if (surveyAge > 40 * 1000) {
                    Log.PUB_INFO.i("inmarket.M2M",
                            "The survey is " + (surveyAge / 1000) + " secs old. So not using it in NotifyWild ");
                } else {
                    survey_id = satConfig.getSurvey_id();
                }
            }

            Log.PUB_INFO.i("inmarket.M2M", "Found Ferral Beacons:" + numBeacons);
            Log.BT.d("inmarket.FERALBEACON", "reportFeralBeacons() - Calling /i-beacon/notify-wild with " + numBeacons + " iBeacons");
            Log.PUB_INFO.i("inmarket.M2M", "SurveyId:" + survey_id);

            final IBeaconNotifyWildNetTask task = new IBeaconNotifyWildNetTask(survey_id);

            task.ibeacons = ibeaconsList;

            /*
             * Only try to notify-wild on the beacons that were pulled,
             * newly available beacons will be added to serviceState.getFeralBeacons() and
             * should hopefully get pulled up again on the next run
             */
            synchronized (serviceState.getFeralBeacons()) {
                // Removal by value drops the snapshot's beacons from the shared map, so the next
                // run does not send them again.
                serviceState.getFeralBeacons().values().removeAll(ibeaconsList);
            }

            // If we're not already executing the IBeaconNotifyWildNetTask, then make sure we have
            // a location and setup callbacks for this instance.
            int timeout = conf.getRefreshLocationTimeout();
            // The request is sent only once a location arrives. The callback fills in the
            // location, wires the success and error handlers, and only then queues the task, so
            // both handlers are in place before it runs.
            LocationManager.singleton(ctx).getLocationUpdate(ctx, timeout, new LocationManager.LocationCallback() {
                @Override
                public void onLocation(Location location) {
                    task.location = location;
                    task.setSuccessListener(() -> onLocationSuccess(task));
                    task.setErrorListener(error -> onLocationError(satConfig, error));
                    ExecutorUtil.executeNetworkTask(task);
                }
            });
        }
    }

    /**
     * Arms an exact wake-up alarm for the next periodic run. The meaning of when depends on
     * replaceExisting.
     */
    public synchronized static void schedule(Context context, long when, boolean replaceExisting) {
        Context appContext = context.getApplicationContext();
        // an interval of 0 falls back to 5 seconds
        if (when == 0) {
            when = 5;
        }
        if (!replaceExisting) {
            // Without replaceExisting, when is a delay in seconds turned into absolute wall-clock
            // ms; for example, 30 becomes now plus 30000. With replaceExisting, it goes to the
            // alarm unchanged as an absolute RTC time in ms.
            when = System.currentTimeMillis() + (when * 1000); // when is secs, convert to millis
        }

        // if we're not replacing and it's already scheduled, don't schedule again
        if (!isScheduled(context) || replaceExisting) {
            Log.BT.v(TAG, "schedule() - next checkup at \"" + new Date(when) + "\"");
            // FLAG_CANCEL_CURRENT discards any existing matching PendingIntent, so only the newest
            // time stays armed.
            PendingIntent operation = getPendingIntent(context, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmMgr = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            // From Android M onward, setExactAndAllowWhileIdle lets the RTC_WAKEUP alarm fire
            // during Doze; earlier releases use setExact.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, when, operation);
            } else {
                alarmMgr.setExact(AlarmManager.RTC_WAKEUP, when, operation);
            }

            if (!replaceExisting) {
                // kick off the others to do the same
                ScanSyncReceiver.pingOthers(context,when);
            }
        }
        else {
            Log.BT.v(TAG, "schedule() - the intent " + BeaconPeriodicTasksBroadcastReceiver.class.getCanonicalName() + " is already scheduled, so doing nothing");
        }
    }

    /**
     * Picks the next sleep interval from the beacon sleep state and foreground status, then pushes
     * the interval and session length to the beacon manager. Without a geofence config, the base
     * monitor sleep interval is used.
     */
    private void updateScanIntervalAndSessionLength(Context context)  {
        Log.PUB_INFO.i("inmarket.M2M", "static updateScanIntervalAndSessionLength() entered for "+context.getPackageName());
        ServiceState serviceState = BeaconService.serviceState;
        M2MSvcConfig conf = M2MSvcConfig.instance(context);
        State state = State.singleton();

        GeofenceConfig config = GeofenceConfig.load(context);
        if (config != null) {
            // In the regular state the base interval is used. The state moves to decay when the
            // app is in the background, so later background runs start lengthening the interval.
            if (state.getBeaconSleepState()== State.BEACON_SLEEP_STATE.REGULAR_BEACON_SLEEP) {
                serviceState.setCurrentSleepInterval(conf.getMonitorSleepInterval());
                if (!state.isForeground(context))
                    state.setBeaconSleepState(State.BEACON_SLEEP_STATE.BEACON_SLEEP_DECAY);
            } else if (state.getBeaconSleepState()== State.BEACON_SLEEP_STATE.INSIDE_GEOFENCE_RESET_BEACON_SLEEP) {
                // After an inside-geofence reset, the base interval is used. The state then
                // becomes decay in the background or regular in the foreground.
                serviceState.setCurrentSleepInterval(conf.getMonitorSleepInterval());
                state.setBeaconSleepState(State.BEACON_SLEEP_STATE.BEACON_SLEEP_DECAY);
                if (state.isForeground(context)) {
                    state.setBeaconSleepState(State.BEACON_SLEEP_STATE.REGULAR_BEACON_SLEEP);
                }
            } else if (state.isForeground(context)) {
                // Any other state in the foreground resets to the base interval and regular sleep.
                serviceState.setCurrentSleepInterval(conf.getMonitorSleepInterval());
                state.setBeaconSleepState(State.BEACON_SLEEP_STATE.REGULAR_BEACON_SLEEP);
            } else {
                int maxSleepInterval = conf.getMonitorMaxSleepInterval();
                int percentageDecay = conf.getMonitorPercentageDecay();

                // In background decay, the interval grows by the configured percentage, rounded
                // and capped at the maximum. Example: current 60, decay 50 and max 80 give
                // decayValue 30 and newSleepInterval 90, so 80 is stored.
                int decayValue =  (int) Math.round((double) serviceState.getCurrentSleepInterval() * percentageDecay/100.0);
                int newSleepInterval = serviceState.getCurrentSleepInterval() + decayValue;
                Log.BT.v(TAG, "currentSleepInterval "+serviceState.getCurrentSleepInterval()+" newSleepInterval "+newSleepInterval+" decay percentage "+percentageDecay +" decayValue "+decayValue+" maxSleepInterval "+maxSleepInterval);
                        
                if (newSleepInterval <= maxSleepInterval) {
                    serviceState.setCurrentSleepInterval(newSleepInterval);
                } else {
                    serviceState.setCurrentSleepInterval(maxSleepInterval);
                }
            } 
        } else {
            serviceState.setCurrentSleepInterval(conf.getMonitorSleepInterval());
        }

        Log.PUB_INFO.i("inmarket.M2M", "updateScanIntervalAndSessionLength() for "+ context.getPackageName()+" for " + serviceState.getCurrentSleepInterval() + " seconds");
        Log.BT.v(TAG, "static updateScanIntervalAndSessionLength() entered for "+context.getPackageName()+ " for "+ serviceState.getCurrentSleepInterval()+ " with "+ conf.getMonitorSleepInterval()+ " bstate "+state.getBeaconSleepState().toString());
        // The sleep interval and session time are both in seconds, the same unit the alarm and
        // stop-scan delays use.
        BeaconService.updateScanAndSleep(BeaconManager.getInstanceForApplication(context),serviceState.getCurrentSleepInterval(), conf.getMonitorSessionTime());
    }


    public void handleStopScan(Context context) {
        // Scanning counts as busy while more than one wild range is counted or ranging is active.
        // In that case the stop is retried after another session length, so the service stops only
        // once it is idle.
        boolean checkInProgress = (State.singleton().getWildRangeNum() > 1) || BeaconService.serviceState.isRanging(context);
        if (!checkInProgress) {
            Log.v(TAG, "handleStopScan() - STOP_SCAN - stopping beacon service");
            BeaconService.stopAndUnbind();
        } else {
            Log.v(TAG, "handleStopScan() - STOP_SCAN - still ranging, so will schedule another stop");
            scheduleStopScan(context);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the service is not initialized, the helper decides whether to abort; when it returns
        // false, the run goes on.
        if (!M2MBeaconMonitor.isServiceInitialized()) {
            // Service is not initialized, so handle the case and exit here.
            if (M2MServiceUtil.handleServiceNotInitialized(context, getClass(), "onReceive")) {
                return;
            }
        }

        Log.BT.d(TAG, "onReceive() - entering with intent: " + intent);
        M2MServiceUtil.sendDeviceLogEntry(context, "beacon-periodic-tasks", intent + "");

        // The interval is recalculated only while no range check is running.
        boolean checkInProgress = (State.singleton().getWildRangeNum() > 1) || BeaconService.serviceState.isRanging(context);

        if (!checkInProgress) {
            updateScanIntervalAndSessionLength(context.getApplicationContext());
        }

        // The armed alarm is cleared first, so the non-replacing schedule below does not find it
        // still set and skip rescheduling.
        cancel(context);

        // Restart our iBeacon monitor
        final BeaconManager beaconManager = BeaconManager.getInstanceForApplication(context);

        if (M2MSvcConfig.instance(context).getBeaconOptin()) {
            // The next run comes after one sleep plus one scan session, in seconds. For example,
            // sleep 60 and session 10 put the alarm 70 s out, while the stop-scan fires after 10
            // s.
            int scanDelay = BeaconService.serviceState.getCurrentSleepInterval() + M2MSvcConfig.instance(context).getMonitorSessionTime();
            schedule(context.getApplicationContext(), scanDelay, false);

            scheduleStopScan(context.getApplicationContext());
            BeaconService.start(context);

            // toggle the background mode, then leave it off
            if (BeaconService.isStarted()) {
                // Flipping the mode first guarantees a real mode change before background mode is
                // forced off, even when it was already off.
                beaconManager.setBackgroundMode(!beaconManager.getBackgroundMode());
                beaconManager.setBackgroundMode(false);
            }
        } else {
            Log.BT.v(TAG, "onReceive() - beacon_optin is 0, so not rescheduling");
        }

        if (monitorNotifier == null) {
            monitorNotifier = new MonitorNotifierImpl(context, BeaconService.serviceState);
        }

        // Make sure regions are still valid
        BeaconStates ibeaconStates = BeaconStates.singleton(context);
        // trimExpiredOurBeacons returns the regions it dropped, and each exit is sent as a
        // separate executor task rather than inline.
        for (IBeacon region : ibeaconStates.trimExpiredOurBeacons()) {
            ExecutorUtil.executeTask(() -> notifyRegionExit(region));
        }

        // Re-checked after the restart, so the feral report runs only if no range check is active
        // at this point.
        checkInProgress = (State.singleton().getWildRangeNum() > 1) || BeaconService.serviceState.isRanging(context);
        if (!checkInProgress) {
            reportFeralBeacons(context, true);
        }

        // Trimming runs after the report call has taken its snapshot of the feral map.
        ibeaconStates.trimExpiredFeralBeacons();

        // Deal with changes to bluetooth state
        BLEStateChangeHelper ble = new BLEStateChangeHelper();
        ble.checkOnBluetoothAdapter(context.getApplicationContext());
    }

    public void scheduleStopScan(Context context) {
        int monitorSessionTime = M2MSvcConfig.instance(context).getMonitorSessionTime();
        Log.v(TAG, "scheduleStopScan() - STOP_SCAN - in " + monitorSessionTime + " seconds");
        // Posted to the main looper. The delay is the session time in seconds times 1000; for
        // example, 10 gives 10000 ms.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> handleDelayedStopScan(context), monitorSessionTime * 1000);
    }

    private void handleDelayedStopScan(Context context) {
        handleStopScan(context);
    }

    private static void onLocationSuccess(IBeaconNotifyWildNetTask task) {
        Log.PUB_INFO.i("inmarket.M2M", "Successful IBeaconNotifyWild Request");
        // When the response carries a SAT action block, the wild-range count is kept; otherwise it
        // is cleared, which lets later runs treat range checks as finished.
        if (!task.isHasSATActionBlock())
            State.singleton().clearWildRangeNum();
    }

    private static void onLocationError(SniffAndTellConfig satConfig, M2MError err) {
        Log.PUB_INFO.i("inmarket.M2M", "IBeaconNotifyWildNetTask failed with error:" + err.toString());
        // On failure the wild-range count is cleared and the sniff-and-tell config passed in is
        // reset.
        State.singleton().clearWildRangeNum();
        satConfig.reset();
    }
}
