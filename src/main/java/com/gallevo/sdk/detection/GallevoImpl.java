package com.gallevo.sdk.detection;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallevo.sdk.ActiveDriveInfo;
import com.gallevo.sdk.GallevoBroadcastReceiver;
import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.GallevoDriverAttributes;
import com.gallevo.sdk.GallevoErrorCode;
import com.gallevo.sdk.GallevoMockAccidentConfiguration;
import com.gallevo.sdk.GallevoNotificationProvider;
import com.gallevo.sdk.GallevoOperationCallback;
import com.gallevo.sdk.GallevoOperationResult;
import com.gallevo.sdk.GallevoRegion;
import com.gallevo.sdk.GallevoVehicleInfo;
import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers;
import com.gallevo.sdk.data.DeviceInfo;
import com.gallevo.sdk.dataprovider.WrapperFactory;
import com.gallevo.sdk.data.feedback.EventFeedback;
import com.gallevo.sdk.data.feedback.TripFeedback;
import com.gallevo.sdk.manager.ActiveDriveInfoHolder;
import com.gallevo.sdk.manager.DebugDataManager;
import com.gallevo.sdk.manager.DriveDetectionController;
import com.gallevo.sdk.manager.GeofenceManager;
import com.gallevo.sdk.manager.LocationStateTracker;
import com.gallevo.sdk.manager.SettingsManager;
import com.gallevo.sdk.manager.TaskScheduler;
import com.gallevo.sdk.manager.TripLifecycle;
import com.gallevo.sdk.manager.TripManager;
import com.gallevo.sdk.services.GallevoServiceManager;
import com.gallevo.sdk.services.PreferentialJobScheduler;
import com.gallevo.sdk.utilities.AppInfo;
import com.gallevo.sdk.utilities.AuthenticationResult;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DriveSdkUtil;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.SdkStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The production implementation behind GallevoBaseApi. Setup checks the arguments and the SDK key,
 * authenticates with the SDK's server and, only when the server accepts, stores the configuration,
 * starts the SDK's services and schedules its jobs.
 */
public class GallevoImpl extends GallevoBaseApi {
    /**
     * A single background thread is shared by every setup call. It starts on first use and is
     * never quit, so authentications from overlapping setup calls run one after another on its
     * looper.
     */
    private static final String TAG = "GallevoImpl";
    private static HandlerThread setupThread;

    private final Context context;
    private final GallevoCore sdk;
    private final DataStore centralDataStore;
    private final TaskScheduler taskScheduler = new TaskScheduler();
    private final DebugDataManager debugDataManager;
    private final SettingsManager settingsManager;
    private final LocationStateTracker locationStateTracker;
    private ActiveDriveInfoHolder activeDriveInfoHolder = new ActiveDriveInfoHolder();
    @Nullable
    private TripManager driveManager;
    @Nullable
    private GeofenceManager geofenceManager;
    @Nullable
    private DriveDetectionController sensorManager;
    @Nullable
    private DriveDetectionController vehicleManager;
    @Nullable
    private TripLifecycle debugManager;
    private boolean started;
    private boolean paused;
    private Long startTime;

    /**
     * This is only reached through create. The order matters because each step uses the one before
     * it: the data store is opened for the core's current driver id, the debug manager takes that
     * store, the settings manager takes the debug manager, and the location tracker takes the
     * settings manager.
     */
    private GallevoImpl(Context context) {
        // The application context is kept, not the caller's, because this instance is held
        // statically in GallevoBaseApi.instance.
        this.context = context.getApplicationContext();
        this.sdk = GallevoCore.getInstance(this.context);
        this.centralDataStore = DataStore.open(this.context, sdk.getDriverId());
        this.debugDataManager = new DebugDataManager(centralDataStore.getDebugDataStore(), sdk);
        this.settingsManager = new SettingsManager(sdk, debugDataManager, taskScheduler);
        this.locationStateTracker = new LocationStateTracker(this.context, sdk, settingsManager);
    }

    static GallevoBaseApi create(Context context) {
        return new GallevoImpl(context);
    }

    /**
     * This never creates an instance. It gives null when there is none, or when the installed
     * GallevoBaseApi is not a GallevoImpl.
     */
    public static GallevoImpl peekInstance() {
        GallevoBaseApi api = GallevoBaseApi.instance;
        return api instanceof GallevoImpl ? (GallevoImpl) api : null;
    }

    public static GallevoImpl getInstance() {
        return peekInstance();
    }

    public static GallevoImpl getOrCreateInstance(Context context) {
        // This may create the instance, but it still gives null if the instance it gets is not a
        // GallevoImpl.
        GallevoBaseApi api = GallevoBaseApi.getOrCreateInstance(context);
        return api instanceof GallevoImpl ? (GallevoImpl) api : null;
    }

    public static boolean isSdkSetUp(Context context) {
        return GallevoBaseApi.isSetup(context);
    }

    // ---- setup and teardown

    public static void setup(final Context context, final GallevoConfiguration configuration,
                      @Nullable final Class<? extends GallevoBroadcastReceiver> receiverClass,
                      @Nullable final Class<? extends GallevoNotificationProvider> notificationProviderClass,
                      @Nullable final GallevoOperationCallback callback) {
        // The argument checks run on the caller's thread and report failures through the callback
        // before any stored state is touched. Only a configuration that passes all three checks
        // reaches the network step.
        if (configuration == null) {
            report(callback, GallevoOperationResult.createError(GallevoErrorCode.INVALID_PARAMETER,
                    "GallevoConfiguration must not be null."));
            return;
        }
        if (!DriveSdkUtil.isValidInputParameter(configuration.getDriverId())) {
            report(callback, GallevoOperationResult.createError(GallevoErrorCode.INVALID_PARAMETER,
                    "Invalid driver id: " + configuration.getDriverId()));
            return;
        }
        // The key is only parsed here, so unreadable keys fail early. Whether the server accepts
        // the key is decided by fetchSdkConfig.
        if (SdkConfigHelpers.parseSdkKey(configuration.getSdkKey()) == null) {
            report(callback, GallevoOperationResult.createError(GallevoErrorCode.INVALID_SDK_KEY,
                    "The SDK key could not be read."));
            return;
        }
        // Setup returns before authentication finishes. Success or failure is reported later, from
        // the setup thread.
        setupHandler().post(() -> {
            GallevoCore core = GallevoCore.getInstance(context);
            AuthenticationResult result = AuthenticationResult.fetchSdkConfig(context, core, configuration,
                    AppInfo.getAppVersion(context));
            // Any status other than OK leaves the stored driver id, configuration and classes as
            // they were.
            if (result.status != SdkStatus.OK) {
                Logger2.log(TAG, "setup", "Setup refused: %s", result.status);
                report(callback, GallevoOperationResult.createError(errorCodeFor(result.status),
                        "Setup failed: " + result.status));
                return;
            }
            // The driver id is set before getOrCreateInstance on purpose. If a new instance is
            // created here, its constructor opens the DataStore for core.getDriverId(), so the id
            // must already be the new driver's.
            synchronized (instanceLock) {
                core.setDriverId(configuration.getDriverId());
                core.setGallevoConfiguration(configuration);
                core.setAppIntentServiceClass(receiverClass);
                core.setNotificationProviderClass(notificationProviderClass);
                core.onAuthenticationResult(result);
                core.setSdkSetupExternally(true);
                GallevoBaseApi api = GallevoBaseApi.getOrCreateInstance(context);
                // With no instance, services are not started, but success is still reported.
                if (api != null) {
                    api.startServices();
                }
            }
            report(callback, GallevoOperationResult.createSuccess());
        });
    }

    public static void teardown(Context context, @Nullable GallevoOperationCallback callback) {
        // This runs synchronously under teardownLock. Success is reported even when no instance
        // existed.
        synchronized (teardownLock) {
            GallevoBaseApi api = GallevoBaseApi.instance;
            if (api != null) {
                api.shutdown(context);
            }
            GallevoCore core = GallevoCore.getInstance(context);
            core.setSdkSetupExternally(false);
            // The value -1 is what this code stores for both pause timestamps when it clears the
            // pause.
            core.setPausedAtTimestamp(-1L);
            core.setPausedTillTimestamp(-1L);
            core.setPauseReason(null);
            PreferentialJobScheduler.getInstance(context).cancelAllJobs();
            // The stores are closed last, after shutdown has stopped the drive manager and saved
            // its active drive.
            DataStore.closeAll();
        }
        report(callback, GallevoOperationResult.createSuccess());
    }

    /**
     * Every status other than the three listed is reported as NETWORK_NOT_AVAILABLE, including
     * statuses added later.
     */
    private static GallevoErrorCode errorCodeFor(SdkStatus status) {
        switch (status) {
            case INVALID_SDK_KEY:
                return GallevoErrorCode.INVALID_SDK_KEY;
            case USER_DEPROVISIONED:
                return GallevoErrorCode.USER_DEPROVISIONED;
            case REGION_UNSUPPORTED:
                return GallevoErrorCode.REGION_UNSUPPORTED;
            default:
                return GallevoErrorCode.NETWORK_NOT_AVAILABLE;
        }
    }

    /**
     * This is synchronized so that concurrent calls cannot start two threads. Each call returns a
     * new Handler, but all of them share one looper, so their posts run in order.
     */
    private static synchronized Handler setupHandler() {
        if (setupThread == null) {
            setupThread = new HandlerThread("GallevoSetup");
            setupThread.start();
        }
        return new Handler(setupThread.getLooper());
    }

    // ---- the implementation's surface

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void initialize(String applicationId, GallevoConfiguration configuration, String sessionId,
                           DeviceInfo deviceInfo, String hostAppVersion) {
        sdk.setGallevoConfiguration(configuration);
        sdk.setSessionIdValue(sessionId);
    }

    @Override
    public DataStore getStateStore() {
        return centralDataStore;
    }

    public DataStore getCentralDataStore() {
        return centralDataStore;
    }

    @Override
    public ActiveDriveInfoHolder getPeriodStore() {
        return activeDriveInfoHolder;
    }

    @Override
    public TaskScheduler getDriveManagerStore() {
        return taskScheduler;
    }

    @Override
    public DebugDataManager getAccountManager() {
        return debugDataManager;
    }

    @Override
    public synchronized GeofenceManager getGeofenceManager() {
        // The manager is created lazily, always with the PLAIN provider. The method is
        // synchronized so concurrent callers get the same instance.
        if (geofenceManager == null) {
            geofenceManager = DetectorFactory.createGeofenceManager(context,
                    com.gallevo.sdk.receiver.GeofenceReceiver.class, GeofenceProviderType.PLAIN);
        }
        return geofenceManager;
    }

    /** Huawei's activity recognition where HMS is present. */
    @Override
    public synchronized DriveDetectionController getVehicleManager() {
        // The choice is made once. Without HMS, the no-op controller stays for the life of this
        // instance.
        if (vehicleManager == null) {
            vehicleManager = com.gallevo.sdk.utilities.DeviceInfo.isHmsAvailable(context)
                    ? new HmsActivityManager(WrapperFactory.getServiceManagerFactory().getHmsActivityService())
                    : new NoOpManagerCallbacks();
        }
        return vehicleManager;
    }

    @Override
    public TripManager getDriveManager() {
        // This is null until createDriveManager has run.
        return driveManager;
    }

    /** Play services' activity recognition (activity and in-vehicle transition updates). */
    @Override
    public synchronized DriveDetectionController getSensorManager() {
        if (sensorManager == null) {
            sensorManager = new UserActivityManager(context);
        }
        return sensorManager;
    }

    @Override
    public LocationStateTracker getTripManager() {
        return locationStateTracker;
    }

    public LocationStateTracker getLocationStateTracker() {
        return locationStateTracker;
    }

    /** The no-power location updates that wake the SDK on other apps' fixes. */
    @Override
    public synchronized TripLifecycle getDebugManager() {
        if (debugManager == null) {
            debugManager = DetectorFactory.createActivityManager(context);
        }
        return debugManager;
    }

    @Override
    public void createDriveManager() {
        synchronized (stateLock) {
            // The drive manager is created once. A null detection mode defaults to AUTO_ON, and
            // later mode changes do not recreate it.
            if (driveManager == null) {
                GallevoDriveDetectionMode mode = sdk.getDriveDetectionMode();
                driveManager = new TripManager(context,
                        mode == null ? GallevoDriveDetectionMode.AUTO_ON : mode,
                        centralDataStore, locationStateTracker, taskScheduler);
            }
        }
    }

    @Override
    public void startServices() {
        // Repeated calls do nothing until stopServices clears the flag. startTime is taken again
        // on each start that follows a stop.
        if (started) {
            return;
        }
        started = true;
        startTime = Clock.now();
        createDriveManager();
        GallevoServiceManager.startMonitoring(context);
        // The trip start signals; the controllers start in isEnabled/isSupported, the location
        // lifecycle in isActive (see their implementations).
        CallbackDispatcher.postWithContext(context, new Runnable() {
            @Override
            public void run() {
                getSensorManager().isEnabled(context);
                getSensorManager().isSupported(context);
                getVehicleManager().isEnabled(context);
                getVehicleManager().isSupported(context);
                getDebugManager().isActive(context);
            }
        });
        PreferentialJobScheduler scheduler = PreferentialJobScheduler.getInstance(context);
        // The jobs are scheduled again on every start, not only on the first.
        scheduler.scheduleJob(PreferentialJobScheduler.JobType.KILL_SWITCH_POLLER, null, false);
        scheduler.scheduleJob(PreferentialJobScheduler.JobType.UPLOAD, null, false);
        scheduler.scheduleJob(PreferentialJobScheduler.JobType.CLEANUP, null, false);
    }

    @Override
    public void stopServices() {
        // The flag is cleared first so that a later startServices runs again.
        started = false;
        if (driveManager != null) {
            driveManager.stopAndSaveActiveDrive("teardown");
        }
        // Tears down the trip start signals that startServices started (the location lifecycle
        // tears down in start).
        final DriveDetectionController sensors = sensorManager;
        final DriveDetectionController vehicles = vehicleManager;
        final TripLifecycle locations = debugManager;
        CallbackDispatcher.postWithContext(context, new Runnable() {
            @Override
            public void run() {
                if (sensors != null) {
                    sensors.stop(context);
                }
                if (vehicles != null) {
                    vehicles.stop(context);
                }
                if (locations != null) {
                    locations.start(context);
                }
            }
        });
    }

    @Override
    public void pauseServices() {
        // Only the flag changes here. No service is stopped or restarted.
        paused = true;
    }

    @Override
    public void resumeServices() {
        paused = false;
    }

    @Override
    public void releaseResources() {
        try {
            // This waits up to 1000 ms for scheduled tasks. On interrupt, the thread's interrupt
            // flag is set again so callers can still see it.
            taskScheduler.cancelAll(1000L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public boolean isStarted(Context context, int requestCode) {
        // The arguments are not used.
        return started;
    }

    @Override
    public GallevoOperationResult shutdown(Context context) {
        stopServices();
        releaseResources();
        // Clearing the static instance makes peekInstance return null, and lets
        // getOrCreateInstance build a fresh instance.
        GallevoBaseApi.instance = null;
        return GallevoOperationResult.createSuccess();
    }

    @Override
    public boolean isSessionActive() {
        return sdk.getSessionId() != null;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public GallevoOperationResult stopInsurancePeriodOnImpl() {
        return GallevoOperationResult.createSuccess();
    }

    @Override
    public boolean startDriveDetection(Context context, GallevoRegion region, boolean conserveData) {
        // The region and conserveData are not used. After startServices returns, started is true.
        startServices();
        return started;
    }

    @Override
    public GallevoOperationResult startDriveOnImpl(Context context, String trackingId) {
        // createDriveManager guarantees that driveManager is non-null on the next line.
        createDriveManager();
        driveManager.startManualDrive(trackingId);
        return GallevoOperationResult.createSuccess();
    }

    @Override
    public GallevoOperationResult setDriveDetectionModeOnImpl(Context context,
                                                              GallevoDriveDetectionMode driveDetectionMode) {
        GallevoConfiguration configuration = sdk.getGallevoConfiguration();
        // Without a stored configuration, the mode is not saved, yet success is still returned.
        if (configuration != null) {
            configuration.setDriveDetectionMode(driveDetectionMode);
            sdk.setGallevoConfiguration(configuration);
        }
        return GallevoOperationResult.createSuccess();
    }

    @Override
    public void flushData() {
        centralDataStore.flush(true);
    }

    @Override
    public List<String> getVehiclesByDriver(String driverId) {
        List<String> ids = new ArrayList<>();
        // driverId is not used. This lists the ids of all stored vehicles, in their stored order.
        for (GallevoVehicleInfo info : sdk.getVehicleInfoList()) {
            ids.add(info.vehicleId);
        }
        return ids;
    }

    @Override
    public void clearState() {
        sdk.clearPreservingSome();
    }

    @Override
    public void setDriverAttributes(GallevoDriverAttributes attributes) {
        GallevoConfiguration configuration = sdk.getGallevoConfiguration();
        if (configuration != null) {
            configuration.setDriverAttributes(attributes);
            sdk.setGallevoConfiguration(configuration);
        }
    }

    @Override
    public void setSessionId(String sessionId) {
        sdk.setSessionIdValue(sessionId);
    }

    @Override
    public void handlePartialTrip(DriveState driveStateType, String driveId, ActivityResult activityResult) {
        createDriveManager();
        driveManager.handlePartialTrip(driveStateType, driveId, activityResult);
    }

    /** Starts the SDK's foreground trip service; false when it could not be started. */
    public boolean startTripService(Context context, int startedFrom) {
        return GallevoServiceManager.startTripServiceOrFallback(context, startedFrom);
    }

    /** Starts (or moves) the drive detection in the given state. */
    public void startDrive(DriveState state, @Nullable String driveId, ActivityResult activityResult) {
        updateDriveState(state, driveId, activityResult);
    }

    public void setDriveState(DriveState state, @Nullable String driveId, ActivityResult activityResult) {
        updateDriveState(state, driveId, activityResult);
    }

    @Override
    public GallevoOperationResult addEventFeedback(EventFeedback eventFeedback) {
        centralDataStore.save(eventFeedback);
        return GallevoOperationResult.createSuccess();
    }

    @Override
    public GallevoOperationResult addDriveFeedback(TripFeedback tripFeedback) {
        centralDataStore.save(tripFeedback);
        return GallevoOperationResult.createSuccess();
    }

    @Override
    public GallevoOperationResult triggerMockAccident(Context context,
                                                      GallevoMockAccidentConfiguration mockConfiguration) {
        return GallevoOperationResult.createError(GallevoErrorCode.UNSUPPORTED_OPERATION,
                "Mock accidents need the native detector library, which is not available.");
    }

    /** The holder of the drive in progress; null clears it when the drive ends. */
    public void setPeriod(@Nullable ActiveDriveInfoHolder holder) {
        // A null holder is replaced with an empty one, so getActiveDrive always has a holder to
        // read after this call.
        this.activeDriveInfoHolder = holder == null ? new ActiveDriveInfoHolder() : holder;
    }

    @Override
    public void setActiveDriveHolder(ActiveDriveInfoHolder activeDriveInfoHolder) {
        this.activeDriveInfoHolder = activeDriveInfoHolder;
    }

    @Override
    public void setAssociatedVehicles(List<GallevoVehicleInfo> vehicles) {
        sdk.setVehicleInfoList(vehicles);
    }

    @Override
    public GallevoOperationResult stopManualDrive2(Context context) {
        // With no drive manager there is no manual drive to stop, and the call reports success.
        if (driveManager == null) {
            return GallevoOperationResult.createSuccess();
        }
        driveManager.stopManualDrive();
        return GallevoOperationResult.createSuccess();
    }

    @Override
    public Long getStartTime() {
        return startTime;
    }

    @Override
    @NonNull
    public GallevoCore getSessionStore() {
        return sdk;
    }

    public GallevoCore getSdk() {
        return sdk;
    }

    @Override
    public SettingsManager getSettingsManager() {
        return settingsManager;
    }

    @Override
    public ActiveDriveInfo getActiveDrive() {
        return activeDriveInfoHolder.getDriveInfo();
    }
}
