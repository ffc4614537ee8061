/*
 * Lets apps with this SDK line up their beacon scan wake times by broadcasting this app's next
 * wake time and collecting the ones others send. pingOthers starts a round by clearing the stored
 * flag and map, then sends an explicit copy of the sync intent to each matching receiver.
 * onReceive checks each incoming AppInfo, stores it in shared preferences keyed by package hash,
 * and posts one delayed evaluation on the main looper. After one monitor sleep interval,
 * handleWakeUpdate marks the round evaluated, picks the best entry and reschedules the periodic
 * task when another app's future time wins.
 */
package com.nortafen.m2m.internal.beaconservice;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;

import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.IoUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  ScanSyncReceiver class
 *
 *  Exchanges scan wake times with other installed apps that use the m2m sdk,
 *  so that their scans can be scheduled to wake up in sync.
 *
 */
public class ScanSyncReceiver extends BroadcastReceiver {

    // =============================================================================================
    // static inner class AppInfo
    //

    public static class AppInfo implements Serializable {

        /**
         * Instances are Java-serialized inside the stored HashMap, so changing this value makes
         * maps already saved in preferences fail to deserialize.
         */
        public static final long serialVersionUID = 20170829120402L;

        public long        nextWakeTime;                   // next wake time for this app in milliseconds since epoch UTC
        public int         pkgHashCode;                    // a hashed integer of this apps package name
        public int         m2mRelsno;                      // the m2m SDK release version number

        /**
         * Filled from BeaconService.serviceState. isDoable and isBetterThan never compare it, but
         * hasWhatWeNeed requires it to be non-zero.
         */
        public int         currentSleepInterval;           // current sleep interval
        public int         monitorSessionTime;             // config, monitor session time
        public int         monitorMaxSleepInterval;        // config, number of seconds for monitor maximum sleep interval
        public int         monitorSleepInterval;           // config, number of seconds for the monitor sleep interval
        public int         monitorPercentageDecay;         // config, monitor percentage decay


        // = construction ==========================================================================
        // AppInfo()
        //
        public AppInfo() {
        }

        // = pack and unpack data ==================================================================
        // addToIntent()
        //
        public void addToIntent(Intent intent) {

            // These extra keys must match the ones read by the Intent constructor, because
            // together the two methods form the format exchanged between apps.
            intent.putExtra( "next_wake_time", this.nextWakeTime );
            intent.putExtra( "pkg_hash_code", this.pkgHashCode );
            intent.putExtra( "m2m_relsno", this.m2mRelsno );
            intent.putExtra( "current_sleep_interval", this.currentSleepInterval );
            intent.putExtra( "monitor_session_time", this.monitorSessionTime );
            intent.putExtra( "monitor_max_sleep_interval", this.monitorMaxSleepInterval );
            intent.putExtra( "monitor_sleep_interval", this.monitorSleepInterval );
            intent.putExtra( "monitor_percentage_decay", this.monitorPercentageDecay );
        }

        // isDoable()
        //
        // Determine whether another apps sniff scan wake information is "doable" from this apps perspective:
        // the wake time must lie within the configured sleep interval bounds and the monitor config must match ours.
        //
        public boolean isDoable(AppInfo my) {
            AppInfo other = this;

            long    now = System.currentTimeMillis();
            // Each sleep bound is widened by 10 s of slack. With a sleep interval of 30 s and a
            // maximum of 300 s, the other wake time must lie strictly between now+20000 ms and
            // now+310000 ms. The four monitor config values must also equal ours exactly.
            boolean isDoable =
                    other.nextWakeTime > (now + (M2MSvcConfig.instance().getMonitorSleepInterval() * 1000) - 10000) &&
                    other.nextWakeTime < (now + (M2MSvcConfig.instance().getMonitorMaxSleepInterval() * 1000) + 10000) &&
                    my.monitorMaxSleepInterval == other.monitorMaxSleepInterval &&
                    my.monitorSessionTime == other.monitorSessionTime &&
                    my.monitorPercentageDecay == other.monitorPercentageDecay &&
                    my.monitorSleepInterval == other.monitorSleepInterval;

            Log.v(TAG, "isDoable("+other.nextWakeTime+") - is "+(isDoable ? "" : "NOT ")+"doable.");

            return isDoable;
        }

        // populateWithMyInfo()
        //
        public void populateWithMyInfo(Context context, long nextWakeTime) {

            this.nextWakeTime = nextWakeTime;
            this.pkgHashCode = context.getPackageName().hashCode();
            // The release number is parsed from a fixed string, and isBetterThan ranks a higher
            // number above any wake time.
            this.m2mRelsno = Integer.valueOf("361");

            // Read from the static service state, so it carries whatever value BeaconService last
            // set there.
            this.currentSleepInterval = BeaconService.serviceState.getCurrentSleepInterval();
            this.monitorSessionTime = M2MSvcConfig.instance(context).getMonitorSessionTime();
            this.monitorMaxSleepInterval = M2MSvcConfig.instance(context).getMonitorMaxSleepInterval();
            this.monitorSleepInterval = M2MSvcConfig.instance(context).getMonitorSleepInterval();
            this.monitorPercentageDecay = M2MSvcConfig.instance(context).getMonitorPercentageDecay();
        }

        // Constructor-Builder AppInfo()
        //
        public AppInfo(Intent intent) {
            // Any missing extra defaults to zero, which hasWhatWeNeed then treats as absent.
            this.nextWakeTime = intent.getLongExtra( "next_wake_time", 0L );
            this.pkgHashCode = intent.getIntExtra( "pkg_hash_code", 0 );
            this.m2mRelsno = intent.getIntExtra( "m2m_relsno", 0 );
            this.currentSleepInterval = intent.getIntExtra( "current_sleep_interval", 0 );
            this.monitorSessionTime = intent.getIntExtra( "monitor_session_time", 0 );
            this.monitorMaxSleepInterval = intent.getIntExtra( "monitor_max_sleep_interval", 0 );
            this.monitorSleepInterval = intent.getIntExtra( "monitor_sleep_interval", 0 );
            this.monitorPercentageDecay = intent.getIntExtra( "monitor_percentage_decay", 0 );
        }

        // hasWhatWeNeed()
        //
        public boolean hasWhatWeNeed() {
            // A zero in any listed field rejects the ping. monitorPercentageDecay is not checked
            // here, but isDoable still requires it to equal ours.
            return
                this.nextWakeTime != 0 &&
                this.pkgHashCode != 0 &&
                this.m2mRelsno != 0 &&
                this.currentSleepInterval != 0 &&
                this.monitorSessionTime != 0 &&
                this.monitorMaxSleepInterval != 0 &&
                this.monitorSleepInterval != 0;
        }

        // isBetterThan()
        //
        public boolean isBetterThan(AppInfo other) {

            AppInfo mine = this;
            // A higher release number wins outright, and with equal releases the earlier wake time
            // wins. Example: mine (release 5, wake 100) beats (5, 120) but loses to (6, 50),
            // because both release tests fail. Equal release and equal wake time give false, so
            // the current best is kept.
            boolean isBetter = (mine.m2mRelsno > other.m2mRelsno) ||
                                (mine.m2mRelsno >= other.m2mRelsno &&
                                 mine.nextWakeTime < other.nextWakeTime)
                                 ;

            return isBetter;
        }

    } // - class AppInfo

    // =============================================================================================
    // static
    //

    private static final String TAG = "inmarket.ScanSyncReceiver";
    /**
     * Both sender and receiver use this action. register filters on it, and onReceive rejects any
     * other action using a case-insensitive comparison.
     */
    public static final String ACTION_SCAN_SYNC = "com.nortafen.m2m.internal.beaconservice." + "BeaconPeriodicTasksBroadcast.SYNC";

    // getOtherAppWakeTimeEvald()
    //
    public static synchronized Boolean getOtherAppWakeTimeEvald(Context context) {

        // The flag records that the collected wake times of the current round were already acted
        // on. Keeping it in shared preferences makes it outlast a single broadcast.
        SharedPreferences preferences = context.getSharedPreferences("m2m_scan_wake_times", Context.MODE_PRIVATE);

        return preferences.getBoolean("wakeTimeEvald", false);
    }

    // setOtherAppWakeTimeEvald()
    //
    public static synchronized void setOtherAppWakeTimeEvald(Context context, Boolean evald) {

        SharedPreferences wakeTimes = context.getSharedPreferences("m2m_scan_wake_times", Context.MODE_PRIVATE);
        // commit() writes synchronously, so a read that follows in the same round sees the new
        // value.
        wakeTimes.edit().putBoolean("wakeTimeEvald", evald).commit();
    }

    // getOtherAppWakeTimes()
    //
    // Get the last ping from each other interested application, keyed by package hash code.
    //
    public static synchronized HashMap<Integer, AppInfo> getOtherAppWakeTimes(Context context) {

        SharedPreferences wakeTimes = context.getSharedPreferences("m2m_scan_wake_times", Context.MODE_PRIVATE);

        // The map is stored as Base64 text of Java-serialized bytes. When nothing is stored yet,
        // an empty map is returned so that callers can put into it directly.
        String map64 = wakeTimes.getString("wakeTimesByHashCode", null);
        if (map64 == null)
            return new HashMap<Integer, AppInfo>();

        byte map[] = Base64.decode(map64, Base64.DEFAULT);
        return (HashMap<Integer, AppInfo>) IoUtil.deserializeObject(map);
    }

    // setOtherAppWakeTimes()
    //
    // Store the last ping from each other interested application, keyed by package hash code.
    //
    public static synchronized void setOtherAppWakeTimes(Context context, HashMap<Integer, AppInfo> times) {

        SharedPreferences wakeTimes = context.getSharedPreferences("m2m_scan_wake_times", Context.MODE_PRIVATE);

        // When serialization yields null, the previously stored map is left as it was.
        byte map[] = IoUtil.serializeObject(times);
        if (map != null) {
            String map64 = Base64.encodeToString(map, Base64.DEFAULT);
            wakeTimes.edit().putString("wakeTimesByHashCode", map64).commit();
        }
    }

    // pingOthers()
    //
    // Ping other interested developer applications about my wake time.
    //
    public static synchronized void pingOthers(Context context, long wakeTime) {

        if (!M2MSvcConfig.instance(context).isScanSyncEnabled()) {
            Log.v(TAG, "pingOthers() - scan sync is not enabled; returning");
            return;
        }

        // Apps in the foreground neither send pings nor process them.
        if (State.singleton().isForeground(context)) {
            Log.v(TAG, "pingOthers() - in foreground, so not emitting scan sync broadcast");
            return;
        }

        int myHashCode = context.getPackageName().hashCode();

        Log.v(TAG, "pingOthers() - Pinging others with wake time "+new Date(wakeTime)+" from app with hash code "+myHashCode);

        // Starting a new round clears the evaluated flag and empties the collected map, so wake
        // times from an earlier round cannot be selected.
        setOtherAppWakeTimeEvald(context, false);
        setOtherAppWakeTimes(context, new HashMap<Integer, AppInfo>());

        Intent intent = new Intent(ACTION_SCAN_SYNC);

        AppInfo my = new AppInfo();
        // Packs this app's current monitor config and the given wake time, so receivers can
        // compare configs in isDoable.
        my.populateWithMyInfo(context, wakeTime);

        my.addToIntent( intent );

        // deliver the intent explicitly to each broadcast receiver that handles it.
        //
        sendImplicitBroadcast(context, intent);
    }

    // register()
    //
    // register the scan sync receiver for the scan sync action.
    //
    public static synchronized void register(Context context, ScanSyncReceiver scanSyncReceiver) {

        // While scan sync is disabled, nothing is registered and no pings arrive through this
        // path.
        if (!M2MSvcConfig.instance(context).isScanSyncEnabled()) {
            Log.v(TAG, "register() - scan sync is not enabled; returning");
            return;
        }

        Log.v(TAG, "register() - entering");

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SCAN_SYNC);
        context.registerReceiver(scanSyncReceiver, filter);
    }


    // =============================================================================================
    // context related attributes
    //
    private Handler     updateWakeHandler;

    // = main class ================================================================================
    // onReceive()
    //
    @Override
    public void onReceive(final Context context, Intent intent) {

        // When the service is not initialized, the helper decides whether to stop; a false result
        // lets processing go on.
        if (!M2MBeaconMonitor.isServiceInitialized()) {
            if (M2MServiceUtil.handleServiceNotInitialized(context, getClass(), "onReceive")) {
                return;
            }
        }

        if (!M2MSvcConfig.instance(context).getBeaconOptin()) {
            Log.v(TAG, "onReceive() - beacon optin false; returning");
            return;
        }

        if (!M2MSvcConfig.instance(context).isScanSyncEnabled()) {
            Log.v(TAG, "onReceive() - scan sync is not enabled; returning");
            return;
        }

        if (State.singleton().isForeground(context)) {
            Log.v(TAG, "onReceive() - in foreground, so not processing received scan sync broadcast");
            return;
        }

        // The null check comes first so that the case-insensitive comparison never dereferences a
        // null action.
        if (intent.getAction() == null || !intent.getAction().equalsIgnoreCase(ACTION_SCAN_SYNC)) {
            Log.w(TAG, "onReceive() - Wrong intent action for the sync receiver");
            return;
        }

        AppInfo other = new AppInfo(intent);

        if (!other.hasWhatWeNeed()) {
            Log.w(TAG,"onReceive() - Expected extras not received");
            return;
        }

        AppInfo my = new AppInfo();
        // Our own info carries a wake time of now plus 1000000 ms. isDoable reads only its config
        // fields, while its nextWakeTime and pkgHashCode become the baseline in handleWakeUpdate.
        my.populateWithMyInfo(context, System.currentTimeMillis() + 1000000);

        // Filtering and the read-modify-write of the stored map hold this receiver's monitor,
        // which handleWakeUpdate also takes while it evaluates.
        synchronized(this) {
            if (!other.isDoable(my)) {
                Log.v(TAG, "onReceive() - ignoring (not doable) received wake time \"" + new Date(other.nextWakeTime) + "\" from package hashCode " + other.pkgHashCode);
                return;
            }

            // After a round is evaluated, a late ping is dropped while a periodic alarm is
            // pending. Otherwise it reopens the round by clearing the flag.
            if (getOtherAppWakeTimeEvald(context)) {

                // the wake times of this round were already evaluated; only accept more if nothing is scheduled.
                //
                if (BeaconPeriodicTasksBroadcastReceiver.isScheduled(context)) {
                    Log.v(TAG, "onReceive() - ignoring (wake handler already ran this round) received wake time \"" + new Date(other.nextWakeTime) + "\" from package hashCode " + other.pkgHashCode);
                    return;
                }
                else {
                    Log.v(TAG, "onReceive() - (would ignore, except no intent is scheduled) received wake time \"" + new Date(other.nextWakeTime) + "\" from package hashCode " + other.pkgHashCode);
                    setOtherAppWakeTimeEvald( context, false );
                }
            }

            // collect all of the package infos from all of the interested parties
            //
            Log.v(TAG, "onReceive() - recording wake time \"" + new Date(other.nextWakeTime) + "\" from package hashCode " + other.pkgHashCode);

            HashMap<Integer, AppInfo>   wakeTimes = getOtherAppWakeTimes(context);

            // The key is the package hash, so a later ping from the same package replaces its
            // earlier entry.
            wakeTimes.put(other.pkgHashCode, other);
            setOtherAppWakeTimes(context, wakeTimes);
        }

        // wait one monitor sleep interval for other apps to be heard from, then evaluate
        //
        // only send in at most one update
        //
        synchronized(this) {

            // At most one evaluation is pending at a time, because a ping that arrives while the
            // handler is set, or after evaluation, posts nothing. Example: with a 30 s sleep
            // interval, the evaluation runs 30000 ms of uptime after the first accepted ping.
            if (updateWakeHandler == null && !getOtherAppWakeTimeEvald(context)) {
                updateWakeHandler = new Handler(Looper.getMainLooper());
                // The runnable captures the AppInfo built for this ping, so the baseline wake time
                // comes from the ping that opened the round.
                updateWakeHandler.postAtTime(() -> dispatchWakeUpdate(this, context, my), SystemClock.uptimeMillis() + M2MSvcConfig.instance(context).getMonitorSleepInterval() * 1000);
            }
        }
    }

    // posted runnable -> dispatchWakeUpdate() -> handleWakeUpdate()
    //
    private void handleWakeUpdate(Context context, AppInfo my) {

        Log.v(TAG, "onReceive().updateWakeHandler entering runnable");
        // Clearing the reference lets the next accepted ping post a fresh evaluation.
        updateWakeHandler = null;

        synchronized(this) {

            // Once the flag is set before reading, pings that arrive afterwards go through the
            // isScheduled check in onReceive.
            setOtherAppWakeTimeEvald(context, true);

            HashMap<Integer, AppInfo> wakeTimes = getOtherAppWakeTimes(context);
            // With no collected pings, the current schedule is left untouched.
            if (wakeTimes.size() == 0) {
                Log.v(TAG, "onReceive().updateWakeHandler no wakeTimes accumulated");
                return;
            }

            // pick the best of all of the wake times, starting from our own
            //
            AppInfo         wakeTime = new AppInfo();
            // The baseline is this app's own info, so a stored ping is chosen only when
            // isBetterThan ranks it above ours.
            wakeTime.populateWithMyInfo(context, my.nextWakeTime);

            for (Map.Entry<Integer, AppInfo> entry : wakeTimes.entrySet()) {
                // A stored entry replaces the current best only when it is strictly better, so
                // ties keep the entry already held.
                if (entry.getValue().isBetterThan(wakeTime))
                    wakeTime = entry.getValue();
            }

            // Only a winner more than 250 ms in the future is used. An older time leaves the
            // schedule unchanged.
            if (wakeTime.nextWakeTime > System.currentTimeMillis() + 250) {
                // When the winner carries our own hash, the existing schedule is kept.
                if (wakeTime.pkgHashCode != my.pkgHashCode) {
                    Log.v(TAG, "SyncReceiver.onReceive() - accepted wake time \"" + new Date(wakeTime.nextWakeTime) + "\" from package hashCode " + wakeTime.pkgHashCode + " (my hash code " + my.pkgHashCode + ")");
                    // The periodic task is cancelled first and then scheduled at the chosen wake
                    // time, which moves this app's wake to match the winning app.
                    BeaconPeriodicTasksBroadcastReceiver.cancel(context);
                    BeaconPeriodicTasksBroadcastReceiver.schedule(context, wakeTime.nextWakeTime, true);
                }
                else
                    Log.v(TAG, "SyncReceiver.onReceive() - the selected app to sync with has the same hashcode as ours, so ignoring");
            }
            else
                Log.v(TAG, "SyncReceiver.onReceive() - rejecting old wake time \"" + new Date(wakeTime.nextWakeTime) + "\" from package hashCode " + wakeTime.pkgHashCode + " (my hash code " + my.pkgHashCode + ")");
        }
    }

    // dispatchWakeUpdate()
    //
    public static void dispatchWakeUpdate(ScanSyncReceiver receiver, Context context, AppInfo my) {
        // A static entry point reached from the lambda posted in onReceive and from WakeRunnable
        // kind 0.
        receiver.handleWakeUpdate(context, my);
    }

    // sendImplicitBroadcast()
    //
    // Send a copy of the intent explicitly to each broadcast receiver that matches it.
    //
    private static void sendImplicitBroadcast(Context context, Intent intent) {

        PackageManager pm = context.getPackageManager();
        // Lists every installed receiver whose filter matches the action, including receivers in
        // other packages and in this app if it declares one.
        List<ResolveInfo> matches = pm.queryBroadcastReceivers(intent, 0);

        for (ResolveInfo info : matches) {
            // Each receiver gets its own copy with the same action and extras, addressed to that
            // single component, and the original intent is left unchanged.
            Intent explicit = new Intent(intent);
            Log.v(TAG, "sending sync ping to " + info.activityInfo.applicationInfo.packageName);
            ComponentName cn=new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
            explicit.setComponent(cn);
            context.sendBroadcast(explicit);
        }
    }
}
