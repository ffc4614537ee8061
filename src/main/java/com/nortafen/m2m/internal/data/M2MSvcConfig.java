/*
 * Keeps the service's settings in one process-wide instance, stored by Java serialization in a
 * file in the app's cache directory. The first call to instance(Context) loads that file, repairs
 * an older copy or falls back to defaults, and every later call returns the same object.
 * instance() only returns whatever is already loaded, so it gives null before the first
 * instance(Context). Callers change values through the setters and then call commit to write the
 * whole object back; a change that is never committed is gone once the process ends. shouldStart
 * combines the stopped flag, didEverStart and instanceId to decide whether the service may start.
 */
package com.nortafen.m2m.internal.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nortafen.m2m.M2MConfig;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.IoUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class M2MSvcConfig implements Serializable, M2MConfig {
    private static final String TAG = "inmarket.M2MSvcConfig";
    /**
     * Serialized copies carry this UID, and a file written under a different value cannot be read
     * back as this class.
     */
    public static final long serialVersionUID = 20190110155200L;

    /**
     * The file name is the class's canonical name, so every app using this class uses the same
     * name, each inside its own cache directory.
     */
    private static final String M2M_CONFIG_FILE = M2MSvcConfig.class.getCanonicalName();

    private String abTestsConfigJsonString;

    public String getAbTestsConfigJsonString() {
        return abTestsConfigJsonString;
    }

    public void setAbTestsConfigJsonString(String abTestsConfigJsonString) {
        this.abTestsConfigJsonString = abTestsConfigJsonString;
    }

    /**
     * Resolving through the application context gives the same directory whichever Context is
     * passed. Android may clear the cache directory, and the next load then finds no file and
     * starts from defaults.
     */
    private static File getConfigFile(Context context) {
        File cacheDir = context.getApplicationContext().getCacheDir();
        return new File(cacheDir, M2M_CONFIG_FILE);
    }

    /**
     * Private, so new instances come only from instance(Context), which builds one only when no
     * usable stored copy was read.
     */
    private M2MSvcConfig() {
    }

    private      M2MSvcConfig lastInitConfig   = null;
    private String            applicationUuid   = null;
    private String publisherUserId = null;
    private boolean beaconOptin    = true;
    private boolean foreground     = true;
    private boolean background     = true;
    /**
     * Defaults to false, so a fresh config fails shouldStart until a caller sets didEverStart and
     * an instance id.
     */
    private boolean didEverStart   = false;

    private int     sessionTime           = 15;
    private int     decisionInterval      = 5;
    private int     iBeaconCooldown       = 60;
    private int     feralBeaconCooldown   = 120;
    private int     locationFeralCooldown = 120;
    private boolean webviewDebugging = false;
    /**
     * 20 * 60 evaluates to 1200; initInterval below is likewise 10 * 60 = 600.
     */
    private int     locationLogInterval   = 20 * 60;
    /**
     * The getters return these lists themselves rather than copies, so a caller's changes to them
     * become part of the config and are written on the next commit.
     */
    private List<String>         proximityUuids = new LinkedList<String>();
    private List<IBeacon>        beaconsList    = new LinkedList<IBeacon>();
    private List<UserLocation> locationsList = new LinkedList<UserLocation>();
    private String             instanceId    = null;
    private String             instanceIdSignature   = null;
    private int  initInterval    = 10 * 60;
    private long server_time_offset = 0;

    private int          monitorSessionTime        = 10;
    private int          monitorSleepInterval      = 60;
    private int          monitorMaxSleepInterval   = 180;
    private int          monitorPercentageDecay    = 20;
    private int          monitorExpireSeconds      = 30;

    /**
     * Reads enableLocalPushes, which is declared further down and defaults to true;
     * setOptInForPush writes the same field.
     */
    @Override
    public boolean isOptedInForPush() { return enableLocalPushes; }
    public void setOptInForPush(boolean optIn) { enableLocalPushes = optIn; }

    private boolean scanSyncEnabled = false;
    private int             refreshLocationTimeout = 4;
    private int notificationDrawableId = android.R.drawable.star_on;
    private String          notificationChannelId  = null;

    private boolean geofencingEnabled               = true;
    private int     geofencingLocationFetchRetries  = 3;

    private boolean enableLocalPushes = true;

    private boolean stopped        = false;
    private boolean demoModeOn     = false;
    private boolean waitForReady   = false;
    private boolean moatEnabled    = false;
    private String  adUrl          = null;
    private boolean enableDebugLog = false;
    private String strategyType           = "original";
    /**
     * A new random value is made only when a fresh config is constructed. A deserialized config
     * keeps its stored value, because Java serialization does not run this class's field
     * initializers.
     */
    private String notificationSecret     = UUID.randomUUID().toString();
    private boolean androidLScanningDisabled  = true;
    private boolean scheduledScanJobsEnabled = false;
    /**
     * Defaults to the shared pattern in M2mConstants, which matches only https URLs.
     */
    private String logRequestUrlRegex = M2mConstants.DEFAULT_LOG_REQUEST_URL_REGEX;
    /**
     * A config read from a file written before this field existed gets null here instead of "361",
     * because initializers do not run on deserialization; instance(Context) detects and repairs
     * that.
     */
    private String lastUpdatedVersion = "361";
    private List<String> deviceLogTypes = new ArrayList<>();
    private String analyticsProviders = "none";

    @Override
    public boolean isDemoModeOn() {
        return demoModeOn;
    }

    public void setDemoModeOn(boolean demoModeOn) {
        this.demoModeOn = demoModeOn;
    }

    @Override
    public boolean isWaitForReady() {
        return waitForReady;
    }

    public void setWaitForReady(boolean waitForReady) {
        this.waitForReady = waitForReady;
    }

    public boolean isMoatEnabled() {
        return moatEnabled;
    }

    public void setMoatEnabled(boolean moatEnabled) {
        this.moatEnabled = moatEnabled;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public boolean isEnableDebugLog() {
        return enableDebugLog;
    }

    public void setEnableDebugLog(boolean enableDebugLog) {
        this.enableDebugLog = enableDebugLog;
    }

    public void setStrategyType(String mode) {
        strategyType = mode;
    }

    public String getStrategyType() {
        return strategyType;
    }

    public List<String> getProximityUuids() {
        return proximityUuids;
    }

    public int getFeralBeaconCooldown() {
        return feralBeaconCooldown;
    }

    public void setFeralBeaconCooldown(int feralBeaconCooldown) {
        this.feralBeaconCooldown = feralBeaconCooldown;
    }

    public int getDecisionInterval() {
        return decisionInterval;
    }

    public List<IBeacon> getBeaconsList() {
        return beaconsList;
    }

    public void setBeaconsList(List<IBeacon> beaconsList) {
        this.beaconsList = beaconsList;
    }

    public List<UserLocation> getLocationsList() {
        return locationsList;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getInstanceIdSignature() {
        return instanceIdSignature;
    }

    public int getInitInterval() {
        return initInterval;
    }

    public long getServer_time_offset() {
        return server_time_offset;
    }

    public int getMonitorSessionTime() {
        return monitorSessionTime;
    }

    public int getMonitorSleepInterval() {
        return monitorSleepInterval;
    }

    public int getMonitorMaxSleepInterval() {
        return monitorMaxSleepInterval;
    }

    public int getMonitorPercentageDecay() {
        return monitorPercentageDecay;
    }

    public int getMonitorExpireSeconds() {
        return monitorExpireSeconds;
    }

    public Boolean isScanSyncEnabled() {
        return scanSyncEnabled;
    }

    public String getNotificationChannelId() {
        return notificationChannelId;
    }

    public int getRefreshLocationTimeout() {
        return refreshLocationTimeout;
    }

    /**
     * Setters that return this, like this one, let several settings be chained before a single
     * commit.
     */
    public M2MSvcConfig setProximityUuids(List<String> proximityUuids) {
        this.proximityUuids = proximityUuids;
        return this;
    }

    public M2MSvcConfig setDecisionInterval(int decision_interval) {
        this.decisionInterval = decision_interval;
        return this;
    }

    public void setLocationFeralCooldown(int locationFeralCooldown) {
        this.locationFeralCooldown = locationFeralCooldown;
    }

    @Override
    public boolean isOptedInForGeofencing() {
        return geofencingEnabled;
    }

    public void setOptInForGeofencing(boolean geofencing) {
        this.geofencingEnabled = geofencing;
    }

    public void setGeofenceLocRefreshRetries(int geofencingRetries) {
        this.geofencingLocationFetchRetries = geofencingRetries;
    }

    public boolean isWebviewDebugging() {
        return webviewDebugging;
    }

    public void setWebviewDebugging(boolean webviewDebugging) {
        this.webviewDebugging = webviewDebugging;
    }

    public void setLocationLogInterval(int locationLogInterval) {
        this.locationLogInterval = locationLogInterval;
    }

    public void setLocationsList(List<UserLocation> locationsList) {
        this.locationsList = locationsList;
    }

    public boolean getBeaconOptin()      { return beaconOptin; }

    public String getApplicationUuid() {
        return applicationUuid;
    }

    public void setApplicationUuid(String applicationUuid) {
        this.applicationUuid = applicationUuid;
    }
    public M2MSvcConfig setBeaconOptin(boolean beaconOptin) {
        this.beaconOptin = beaconOptin;
        return this;
    }

    public boolean monitorInForeground() {
        return foreground;
    }
    public M2MSvcConfig setForeground(boolean foreground) {
        this.foreground = foreground;
        return this;
    }

    public boolean monitorInBackground() {
        return background;
    }
    public M2MSvcConfig setBackground(boolean background) {
        this.background = background;
        return this;
    }
    public boolean getDidEverStart() {
        return didEverStart;
    }
    public void setDidEverStart(boolean didEverStart) {
        this.didEverStart = didEverStart;
    }

    public int getSessionTime() {
        return sessionTime;
    }
    public M2MSvcConfig setSessionTime(int session_time) {
        this.sessionTime = session_time;
        return this;
    }

    public void    setMonitorSessionTime(int s)    { monitorSessionTime = s; }

    public void    setMonitorSleepInterval(int s)  { monitorSleepInterval = s; }

    public void    setMonitorMaxSleepInterval(int s)    {monitorMaxSleepInterval = s; }

    public void    setMonitorPercentageDecay(int s){ monitorPercentageDecay = s; }

    public void    setMonitorExpireSeconds(int s)  { monitorExpireSeconds = s; }

    public int     getIBeaconCooldown()            { return iBeaconCooldown; }
    public M2MSvcConfig setIBeaconCooldown(int iBeaconCooldown) {
        this.iBeaconCooldown = iBeaconCooldown;
        return this;
    }

    public int     getLocationLogInterval()        { return locationLogInterval; }

    public String  getPublisherUserId()            { return publisherUserId; }
    public void    setPublisherUserId(String s)    { publisherUserId = s; }

    public M2MSvcConfig setInstanceId(String instanceId) {
        this.instanceId = instanceId;
        return this;
    }

    public M2MSvcConfig setInstanceIdSignature(String sig) {
        this.instanceIdSignature = sig;
        return this;
    }

    public void setInitInterval(int initInterval) {
        this.initInterval = initInterval;
    }

    public void setServer_time_offset(long server_time_offset) {
        this.server_time_offset = server_time_offset;
    }

    /**
     * Unboxes the argument into the primitive field, so passing null throws NullPointerException.
     */
    public void setScanSyncEnabled(Boolean enabled) {
        scanSyncEnabled = enabled;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void setStopped(boolean stopFlag) {
        stopped = stopFlag;
    }

    public String getNotificationSecret() {
        return notificationSecret;
    }

    public boolean isAndroidLScanningDisabled() {
        return androidLScanningDisabled;
    }

    public void setAndroidLScanningDisabled(boolean androidLScanningDisabled) {
        this.androidLScanningDisabled = androidLScanningDisabled;
    }

    public String getLogRequestUrlRegex() {
        return logRequestUrlRegex;
    }

    public void setLogRequestUrlRegex(String logRequestUrlRegex) {
        this.logRequestUrlRegex = logRequestUrlRegex;
    }

    public int getLocationFeralCooldown() {
        return locationFeralCooldown;
    }

    public int getGeofenceLocRefreshRetries(){
        return geofencingLocationFetchRetries;
    }

    public void setRefreshLocationTimeout(int timeout) {
        this.refreshLocationTimeout = timeout;
    }

    public void onInitSuccess(Context context) {
    }

    public void onInitFailed(Context context) {
    }


    /**
     * Writes the whole object, including every setting changed since the last commit, to the cache
     * file. The class-object lock is the same one the static synchronized instance methods hold,
     * so a write cannot interleave with a load.
     */
    public M2MSvcConfig commit(Context context) {
        synchronized (M2MSvcConfig.class) {
            Log.PUB_INFO.i(M2mConstants.M2M_TAG, "Stop Flag is "+stopped);
            IoUtil.serializeObject(getConfigFile(context.getApplicationContext()), this);
        }
        return this;
    }

    /**
     * Returns true as soon as any network reported by the ConnectivityManager is in the CONNECTED
     * state. A missing service, a null network array or no connected network all give false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (NetworkInfo networkInfo : networkInfos) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // starts only when not stopped, started before and holding an instance id
    public boolean shouldStart() {
        String reason;
        boolean start;
        if (!stopped) {
            if (didEverStart) {
                reason = "instance id is null";
                // With stopped false and didEverStart true, only instanceId decides: null gives
                // false and logs the reason set just above.
                start = instanceId != null;
            } else {
                reason = "never started";
                start = false;
            }
        } else {
            reason = "stopped";
            start = false;
        }
        Log.v(TAG, "shouldStart() - M2M Service Config SHOULD START?  " + (start ? "YES" : "NO (" + reason + ")"));
        return start;
    }

    /**
     * The shared instance, set only by instance(Context) and read by both instance methods under
     * the class lock.
     */
    private static M2MSvcConfig config = null;

    public static synchronized M2MSvcConfig instance() {
        return config;
    }

    /**
     * Only the first call reads the file. Once config is non-null, every later call, with any
     * Context, returns the same object without reloading.
     */
    public static synchronized M2MSvcConfig instance(Context context) {
        if (config == null) {
            File file = getConfigFile(context.getApplicationContext());
            if (file.exists()) {
                Object o = IoUtil.deserializeObject(file);

                // Anything that is not an M2MSvcConfig, including a null result from the reader,
                // leaves config null and is logged as incompatible below.
                if (o instanceof M2MSvcConfig) {
                    config = (M2MSvcConfig) o;
                }
                // upgrading may have caused a 'null'
                if (config !=null) {
                    // A stored copy without this field predates it. Its stopped flag is cleared,
                    // so shouldStart no longer reports "stopped" for it, and the version is set in
                    // memory only; the file keeps the old form until the next commit.
                    if ((config.lastUpdatedVersion == null)) {
                        Log.PUB_INFO.i(M2mConstants.M2M_TAG, "does not have lastUpdatedVersion");
                        config.setStopped(false);
                        config.lastUpdatedVersion = "361";
                    }
                    else
                    {
                        Log.PUB_INFO.i(M2mConstants.M2M_TAG, "lastUpdatedVersion :" + config.lastUpdatedVersion);
                    }
                }
                else
                {
                    Log.PUB_INFO.i(M2mConstants.M2M_TAG, "Incompatible  M2MSvcConfig Class");
                }
            }

            // No file, an unreadable one or an incompatible object all end here with a default
            // instance, which is not written until commit is called.
            if (config == null) {
                config = new M2MSvcConfig();
            }
        }
        return config;
    }

    public boolean isScheduledScanJobsEnabled() {
        return scheduledScanJobsEnabled;
    }

    public void setScheduledScanJobsEnabled(boolean scheduledScanJobsEnabled) {
        this.scheduledScanJobsEnabled = scheduledScanJobsEnabled;
    }

    public int getNotificationDrawableId() {
        return notificationDrawableId;
    }

    public void setNotificationDrawableId(int notificationDrawableId) {
        this.notificationDrawableId = notificationDrawableId;
    }

    public void setNotificationChannelId(String notificationChannelId) {
        this.notificationChannelId = notificationChannelId;
    }

    public List<String> getDeviceLogTypes(){
        return deviceLogTypes;
    }

    public void setDeviceLogTypes(List<String> deviceLogTypes){
        this.deviceLogTypes = deviceLogTypes;
    }

    public void setAnalyticsProviders(String analyticsInitSettingsString) {
        analyticsProviders = analyticsInitSettingsString;
    }

    public String getAnalyticsProviders(){
        return analyticsProviders;
    }
}
