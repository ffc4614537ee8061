/*
 * Runs a drive from start to finish. It starts new drives or resumes saved ones, feeds incoming
 * GPS, motion, high-frequency GPS, phone-state and activity points to the trip processor and state
 * machine, and ends and saves each drive. startActiveDrive and resumeActiveDrive both stop any
 * leftover detectors and timers, create the ActiveTrip, start the TripProcessor, replay stored
 * data from the database, and then restart the monitor, detectors, scanner and a repeating timeout
 * task. stopAndSaveActiveDrive undoes that setup, finalizes the Trip, deletes partial trips and
 * notifies callbacks. The constructor creates the state machine, data collector, broadcast
 * receiver and partial-trip fixer; destroy or destroyForReset discards them and sets the stopped
 * flag, which some public methods check.
 */
package com.gallevo.sdk.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.GallevoVehicleType;
import com.gallevo.sdk.cdetectorlib.CStringList;
import com.gallevo.sdk.cdetectorlib.CTripFeatures;
import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers;
import com.gallevo.sdk.cdetectorlib.cdetectorlibJNI;
import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.data.DistractedDrivingPhoneState;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.PartialTrip;
import com.gallevo.sdk.data.PhoneScreenTap;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.data.TimeConstants;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.data.TripAdditionalInfo;
import com.gallevo.sdk.detection.AccuracyFilterIterator;
import com.gallevo.sdk.detection.ActivityConfig;
import com.gallevo.sdk.detection.ActivityGate;
import com.gallevo.sdk.detection.ActivityResult;
import com.gallevo.sdk.detection.BaseMotionManager;
import com.gallevo.sdk.detection.BeaconScanCoordinator;
import com.gallevo.sdk.detection.BluetoothConfigChecker;
import com.gallevo.sdk.detection.BluetoothDevices;
import com.gallevo.sdk.detection.DataPointIterator;
import com.gallevo.sdk.detection.DataStore;
import com.gallevo.sdk.detection.DetectorFactory;
import com.gallevo.sdk.detection.DistractedDrivingStateManager;
import com.gallevo.sdk.detection.DriveEventType;
import com.gallevo.sdk.detection.DriveState;
import com.gallevo.sdk.detection.EventManager;
import com.gallevo.sdk.detection.LocalBroadcaster;
import com.gallevo.sdk.detection.LocationUpdateManager;
import com.gallevo.sdk.detection.MotionManager;
import com.gallevo.sdk.detection.NoOpManagerListener;
import com.gallevo.sdk.detection.SdkConfig;
import com.gallevo.sdk.detection.GallevoCore;
import com.gallevo.sdk.detection.TimedString;
import com.gallevo.sdk.detection.TripEventListener;
import com.gallevo.sdk.detection.TripEventSource;
import com.gallevo.sdk.detection.TripStateMachine;
import com.gallevo.sdk.detection.TransportMode2;
import com.gallevo.sdk.detection.UploadScheduler;
import com.gallevo.sdk.detection.DataCollector;
import com.gallevo.sdk.detection.PhoneScreenTapManager;
import com.gallevo.sdk.detection.VehicleTaggingManager;
import com.gallevo.sdk.cdetectorlib.VehicleType;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.detection.PhoneScreenTapDetector;
import com.gallevo.sdk.detection.CallbackDispatcher;
import com.gallevo.sdk.receiver.SdkCallbackManager;
import com.gallevo.sdk.services.LongPendingJobTask;
import com.gallevo.sdk.utilities.ActivityPermissions;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DeviceInfo;
import com.gallevo.sdk.utilities.DeviceUtils;
import com.gallevo.sdk.utilities.DriveSdkUtil;
import com.gallevo.sdk.utilities.Logger2;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class TripManager {

  /**
   * Delay between runs of TripTimeoutTask: 10 seconds, which is 10,000 ms.
   */
  private static final long RESCHEDULE_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(10);
  /**
   * State machine that receives GPS, motion and activity points and chooses drive states. destroy
   * and destroyForReset set it to null, so processGps checks for null, while manual-drive and
   * activity calls check the stopped flag instead.
   */
  @VisibleForTesting
  public TripStateMachine tripProcessor;
  private Context context;
  private DataStore database;
  private TaskScheduler listener;
  /**
   * Collects the active trip's data. It is started in startActiveDrive and resumeActiveDrive and
   * ended in stopAndSaveActiveDrive; the process methods forward points to it only while
   * isActive() returns true.
   */
  private TripProcessor tripDetector;
  /**
   * The four TripLifecycle slots below are filled by startDetectors and emptied by stopDetectors
   * or releaseDetectors.
   */
  private TripLifecycle primaryDetector;
  private TripLifecycle secondaryDetector;
  private TripLifecycle activityDetector;
  private PartialTripFixer tripResumer;
  @VisibleForTesting
  private EventManager tripEndTimer;
  private MotionManager stationaryMonitor;
  private DataCollector dataCollector;
  private VehicleTaggingManager tripTracker;
  private LocalBroadcaster localBroadcastManager;
  private DataPointReceiver eventRecorder;
  /**
   * Non-null from a successful start or resume until stopAndSaveActiveDrive clears it. Both start
   * paths return early while it is set.
   */
  private ActiveTrip activeDrive;
  private WakeLockHolder wakeLock;
  /**
   * Guards the maybe-in-drive trip so it is started at most once before it is ended, and ended
   * only after it was started.
   */
  private boolean maybeInDriveActive;
  private PhoneScreenTapManager beaconScanner;
  /**
   * generatedAtTimestamp of the last activity point passed on. The initial -1 lets the first point
   * through unless its timestamp is below -1.
   */
  private long lastActivityTimestamp = -1;
  /**
   * Time this manager was created. It is the cutoff for partial-trip lookups, and on resume it is
   * the end of the replay window and of the missing-section event.
   */
  private long startTimeMillis;
  private boolean stopped;
  private Runnable tripTimeoutTask;
  private DistractedDrivingStateManager sessionDetector;
  private TripLifecycle speedManager;

  /**
   * @param context       Android context
   * @param mode          drive detection mode
   * @param dataStore     database
   * @param stateTracker  location state tracker
   * @param taskScheduler task scheduler
   */
  public TripManager(Context context, GallevoDriveDetectionMode mode,
      DataStore dataStore, LocationStateTracker stateTracker,
      TaskScheduler taskScheduler) {
    // Fetched with the context as passed in; it is used only to build the PartialTripFixer below.
    GallevoCore store = GallevoCore.getInstance(context);
    // Every later call uses the application context, which lives as long as the process.
    this.context = context.getApplicationContext();
    this.database = dataStore;
    this.listener = taskScheduler;

    localBroadcastManager = LocalBroadcaster.getInstance(this.context);

    tripDetector = TripProcessor.create(database, listener, this.context);

    dataCollector = new DataCollector(this.context, stateTracker);
    // Data collection runs from construction on, whether or not a drive is active; only destroy
    // and destroyForReset stop it.
    dataCollector.start(this.context);

    tripProcessor = new TripStateMachine(mode, this, listener, tripDetector, this.context);

    // The receiver stays registered until destroy or destroyForReset unregisters it.
    eventRecorder = new DataPointReceiver(this);
    eventRecorder.register(localBroadcastManager);

    startTimeMillis = Clock.now();
    // The fixer gets the same creation time that this class uses for its own partial-trip lookups.
    tripResumer = new PartialTripFixer(this.context, database, store, listener, startTimeMillis);
    tripTracker = new VehicleTaggingManager(context, dataStore);
  }

  /**
   * Sends the time a wake lock was held as a local broadcast. WakeLockHolder.release calls it with
   * the elapsed milliseconds: a lock acquired at 1,000 and released at 61,000 sends 60,000.
   */
  public static void broadcastWakeLockEvent(TripManager tripManager, long duration) {
    Objects.requireNonNull(tripManager);
    Intent intent = new Intent();
    intent.setAction("wake_lock_event");
    intent.putExtra("wake_lock_duration", duration);
    LocalBroadcaster localBroadcaster = tripManager.localBroadcastManager;
    localBroadcaster.send(intent);
  }

  /**
   * Static accessors like this one let the inner classes and posted runnables read outer fields.
   */
  public static Context getContext(TripManager tripManager) {
    return tripManager.context;
  }

  public static ActiveTrip peekActiveDrive(TripManager tripManager) {
    return tripManager.activeDrive;
  }

  /**
   * Starts the phone tap manager only when the SDK config asks for the tap metric and the device
   * supports it. The instance is created right away, so stopScanner sees a non-null field even
   * before the posted start has run.
   */
  private void startScannerIfPermitted() {
    if (PhoneScreenTapDetector.hasPhoneTapMetric(context,
        GallevoCore.getInstance(context).getSdkConfig()) &&
        PhoneScreenTapDetector.isSupportedOnDevice(context)) {
      if (beaconScanner == null) {
        beaconScanner = new PhoneScreenTapManager(context);
      }
      // start() runs on the main looper. The runnable checks the field again because a stopScanner
      // posted earlier may have cleared it by then.
      Handler handler = new Handler(context.getMainLooper());
      handler.post(new Runnable() {
        @Override
        public void run() {
          PhoneScreenTapManager scanner = getBeaconScanner(TripManager.this);
          if (scanner == null) {
            scanner = new PhoneScreenTapManager(context);
            beaconScanner = scanner;
          }
          scanner.start();
        }
      });
    }
  }

  /**
   * Does nothing when no scanner exists. Otherwise the stop goes through the same main-looper
   * queue as the start, so it runs after any start that was posted earlier.
   */
  private void stopScanner() {
    if (beaconScanner != null) {
      Handler handler = new Handler(context.getMainLooper());
      handler.post(new Runnable() {
        @Override
        public void run() {
          PhoneScreenTapManager scanner = getBeaconScanner(TripManager.this);
          if (scanner != null) {
            scanner.stop();
            // Clearing the field after stopping makes the next startScannerIfPermitted create a
            // fresh manager.
            clearBeaconScanner(TripManager.this, null);
          }
        }
      });
    }
  }

  /**
   * Rebuilds the active drive from the last valid partial trip in the database, looked up with
   * startTimeMillis. It replays stored data for the interrupted span and records the gap as a
   * MissingTripSection event.
   */
  public void resumeActiveDrive() {
    synchronized (this) {
      DriveSdkUtil.checkCurrentLooper();
      PartialTrip lastValidPartialTrip = PartialTripFixer.getLastValidPartialTrip(database, startTimeMillis);
      // With no partial trip there is nothing to resume, and the method ends without changes.
      if (lastValidPartialTrip == null) {
      } else if (activeDrive != null) {
        Logger2.info("TripManager", "resumeActiveDrive", "Tried to resume a drive without stopping the last one");
      } else {
        GallevoImpl orCreateInstance = GallevoImpl.getOrCreateInstance(context);
        // Resume goes ahead when no GallevoImpl exists or when isStarted(context, 1) returns true;
        // otherwise it only logs the failure.
        if (orCreateInstance == null || orCreateInstance.isStarted(context, 1)) {
          GallevoCore sdkPreferenceStore = GallevoCore.getInstance(context);
          // The wake lock is held for the drive only when this config helper returns true.
          // Otherwise any lock still held is released, so a changed setting takes effect at the
          // next start.
          if (SdkConfigHelpers.isLoggingEnabled(sdkPreferenceStore.getSdkConfig())) {
            Logger2.info("TripManager", "resumeActiveDrive", "Acquiring wakelock");
            if (wakeLock == null) {
              wakeLock = new WakeLockHolder();
              wakeLock.acquire();
            }
          } else {
            Logger2.info("TripManager", "resumeActiveDrive", "NOT Acquiring wakelock");
            WakeLockHolder wakeLock2 = wakeLock;
            if (wakeLock2 != null) {
              wakeLock2.release();
              wakeLock = null;
            }
          }
          // Stops everything left from an earlier drive or the maybe-in-drive state.
          // startDetectors recreates the primary and secondary detectors every time, so without
          // this step the old instances would be overwritten while still running.
          stopDetectors();
          stopTripTimer();
          stopSessionTask();
          stopScanner();
          BeaconScanCoordinator.stop(context);
          Logger2.info("TripManager", "resumeActiveDrive", "stopBeaconScan method was called on resume of an active drive.");

          // Built from the saved fields, so the tracking ID, session, insurance period, start
          // reason and vehicle type match the interrupted drive.
          activeDrive = ActiveTrip.create(lastValidPartialTrip.timestamp, lastValidPartialTrip.trackingId,
              lastValidPartialTrip.sessionId, lastValidPartialTrip.insurancePeriod, lastValidPartialTrip.tripStartReason,
              context, lastValidPartialTrip.vehicleType);
          sdkPreferenceStore.setCurrentVehicleType(lastValidPartialTrip.vehicleType);
          BluetoothDevices.refreshBeforeTripStart(context);
          // Must run before replayTripData, which reads tripEndTimer's detectors. It creates
          // nothing if an EventManager already exists.
          startTripEndTimer(lastValidPartialTrip.timestamp);
          // Restarted at the original trip start rather than now, so the replayed points fall
          // inside the trip.
          tripDetector.startTrip(
              lastValidPartialTrip.timestamp,
              lastValidPartialTrip.tripStartReason,

              DriveSdkUtil.getTripSettings(lastValidPartialTrip, context),
              lastValidPartialTrip.isAutoStart(),
              true,
              DriveSdkUtil.isFeatureEnabled(context)
          );

          // Replays from trip start to startTimeMillis, and only GPS when the trip began more than
          // 5,400,000 ms (90 minutes) ago. Example: a trip that started 6,000,000 ms ago fails the
          // <= test, and the negation makes this true.
          replayTripData(
              tripEndTimer.getPhoneDetectors(),
              lastValidPartialTrip.timestamp,
              startTimeMillis,
              !((Clock.now() - lastValidPartialTrip.timestamp) <= 5400000L)
          );
          startTripMonitor();
          startDetectors();

          // Synchronized block is reentrant here because the method already holds this lock. The
          // sensor manager is created only if none exists.
          synchronized (this) {
            if (sessionDetector == null) {
              sessionDetector = DetectorFactory.createSensorManager(context, database);
              sessionDetector.start();
            }
          }

          if (tripEndTimer.hasPhoneTapDetector()) {
            startScannerIfPermitted();
          }

          tripTracker.startTagging();
          // Runs once now and then reposts itself every 10,000 ms while this drive stays active.
          tripTimeoutTask = new TripTimeoutTask(lastValidPartialTrip.timestamp);
          tripTimeoutTask.run();

          // The missing section runs from the last known GPS fix, or from trip start when there is
          // none, up to startTimeMillis. When a fix exists, it gives both the start and the end
          // location.
          GPS lastGps = activeDrive.lastGps;
          long eventStart = lastGps == null ? lastValidPartialTrip.timestamp : lastGps.timestamp;
          Event.Builder builder = new Event.Builder(DriveEventType.MissingTripSection, null, eventStart, false)
              .setTimestampEnd(startTimeMillis);
          if (lastGps != null) {
            builder.setStartLocation(lastGps.latitude, lastGps.longitude);
            builder.setEndLocation(lastGps.latitude, lastGps.longitude);
          }
          Event build = builder.build();

          // The event is stored first and then passed to the SDK callbacks with the resumed trip.
          database.add(build);
          SdkCallbackManager.notifyEvent(context, activeDrive.trip, build);
          new LongPendingJobTask(context).runLongPendingJobs();
          Logger2.info("TripManager", "resumeActiveDrive", "Resumed active drive");
        } else {
          Logger2.info("TripManager", "resumeActiveDrive", "Failed to start the trip service. Drive resume failed.");
        }
      }
    }
  }

  /**
   * Records the vehicle point at the partial trip's start, stops tagging and hands the partial
   * trip to the fixer. A partial trip must exist, because the lookup result is used without a null
   * check.
   */
  public synchronized void updateTripState() {
    PartialTrip lastValidPartialTrip = PartialTripFixer.getLastValidPartialTrip(database, startTimeMillis);
    tripTracker.updateVehiclePoint(lastValidPartialTrip.timestamp);
    tripTracker.stopTagging();
    tripResumer.completePartialTrip(lastValidPartialTrip);
  }

  /**
   * The activity and speed detectors are reused when already running and only get a new start
   * timestamp; primary and secondary detectors are recreated on every call. A TripLifecycle starts
   * its updates in isActive and tears them down in start (see its implementations).
   */
  public synchronized void startDetectors() {
    // The activity detector is reused when present and only gets a new start timestamp; otherwise
    // it is created, using a no-op listener on devices without location update support.
    TripLifecycle tripLifecycle = activityDetector;
    if (tripLifecycle == null) {
      TripLifecycle detector;
      if (DeviceInfo.isLocationUpdateSupported(context)) {
        detector = LocationUpdateManager.createWithCallback(context, database);
      } else {
        detector = new NoOpManagerListener();
      }
      activityDetector = detector;
      detector.isActive(context);
    } else {
      tripLifecycle.setStartTimestamp(TimeConstants.getSecondMillis());
    }

    // Recreated on every call, so any previous instance must be stopped first, as both start paths
    // do.
    primaryDetector = DetectorFactory.createHmsLocationManager(context, database);
    primaryDetector.isActive(context);

    GallevoCore sdkPreferenceStore = GallevoCore.getInstance(context);
    // The secondary detector and speed manager are set up only when this config helper returns
    // true. When it returns false, a speed manager left from an earlier call is not touched here.
    if (SdkConfigHelpers.isPrimaryFeatureEnabled(sdkPreferenceStore.getSdkConfig())) {
      secondaryDetector = DetectorFactory.createHmsManagerWithInterval(context, database);
      secondaryDetector.isActive(context);

      TripLifecycle s = speedManager;
      if (s == null) {
        TripLifecycle detector;
        if (DeviceInfo.isLocationUpdateSupported(context)) {
          detector = LocationUpdateManager.create(context, database);
        } else {
          detector = new NoOpManagerListener();
        }
        speedManager = detector;
        detector.isActive(context);
      } else {
        s.setStartTimestamp(500L);
      }
    }

  }

  /**
   * Creates and starts the motion monitor once. Later calls do nothing until stopTripTimer clears
   * it.
   */
  public synchronized void startTripMonitor() {
    if (stationaryMonitor == null) {
      stationaryMonitor = DetectorFactory.createTripRecorder(context, database);
      stationaryMonitor.start();
    }
  }

  /**
   * Stops the state machine with stop(), stops data collection, drops the collaborators built in
   * the constructor and sets stopped. It dereferences eventRecorder, tripProcessor and
   * dataCollector without null checks, so it expects them to still be set.
   */
  public synchronized void destroy() {
    tripResumer = null;
    eventRecorder.unregister(localBroadcastManager);
    eventRecorder = null;
    tripProcessor.stop();
    tripProcessor = null;
    dataCollector.stop(context);
    dataCollector = null;
    tripTracker = null;
    tripDetector = null;
    stopped = true;
  }

  /**
   * Stops the sensor manager created at drive start and clears it, so the next start creates a new
   * one.
   */
  public synchronized void stopSessionTask() {
    DistractedDrivingStateManager distractedDrivingStateManager = sessionDetector;
    if (distractedDrivingStateManager != null) {
      distractedDrivingStateManager.stop();
      sessionDetector = null;
    }
  }

  /**
   * Stops each running detector with TripLifecycle.stop and clears its slot, so the next
   * startDetectors builds new instances.
   */
  public synchronized void stopDetectors() {
    TripLifecycle tripLifecycle = activityDetector;
    if (tripLifecycle != null) {
      tripLifecycle.stop(context);
      activityDetector = null;
    }
    TripLifecycle s = speedManager;
    if (s != null) {
      s.stop(context);
      speedManager = null;
    }

    TripLifecycle tripLifecycle2 = primaryDetector;
    if (tripLifecycle2 != null) {
      tripLifecycle2.stop(context);
      primaryDetector = null;
    }

    TripLifecycle tripLifecycle3 = secondaryDetector;
    if (tripLifecycle3 != null) {
      tripLifecycle3.stop(context);
      secondaryDetector = null;
    }
  }

  /**
   * Passes the request to the state machine. After destroy or destroyForReset the stopped flag
   * makes it return without effect.
   */
  public synchronized void stopManualDrive() {
    if (stopped) {
      new IllegalStateException("TripManager is stopped.");
      return;
    }
    Logger2.info("TripManager", "stopManualDrive", "Manual drive stopped");
    tripProcessor.stopManualDrive();
  }

  /**
   * Stops the monitor started by startTripMonitor and clears the field, so the next drive creates
   * a new one.
   */
  public synchronized void stopTripTimer() {
    BaseMotionManager motionManager = stationaryMonitor;
    if (motionManager != null) {
      motionManager.stop();
      stationaryMonitor = null;
    }
  }

  /**
   * Same steps as destroy, except the state machine gets teardown() instead of stop().
   */
  public synchronized void destroyForReset() {
    tripResumer = null;
    eventRecorder.unregister(localBroadcastManager);
    eventRecorder = null;
    tripProcessor.teardown();
    tripProcessor = null;
    dataCollector.stop(context);
    dataCollector = null;
    tripTracker = null;
    tripDetector = null;
    stopped = true;
  }

  /**
   * Like stopDetectors but tears down (TripLifecycle.start), used when the SDK itself is torn down.
   */
  public synchronized void releaseDetectors() {
    // Same order as stopDetectors. Each slot is cleared, so a later startDetectors creates fresh
    // instances.
    TripLifecycle activity = activityDetector;
    if (activity != null) {
      activity.start(context);
      activityDetector = null;
    }
    TripLifecycle manager = speedManager;
    if (manager != null) {
      manager.start(context);
      speedManager = null;
    }
    TripLifecycle primary = primaryDetector;
    if (primary != null) {
      primary.start(context);
      primaryDetector = null;
    }
    TripLifecycle secondary = secondaryDetector;
    if (secondary != null) {
      secondary.start(context);
      secondaryDetector = null;
    }
  }

  /**
   * Creates and starts event detection from the trip start only when no EventManager exists;
   * stopAndSaveActiveDrive clears it at trip end.
   */
  private synchronized void startTripEndTimer(long startTimestamp) {
    if (tripEndTimer == null) {
      tripEndTimer = new EventManager(context, database,
          LocalBroadcaster.getInstance(context), GallevoCore.getInstance(context).getSdkConfig(),
          tripDetector);
      tripEndTimer.startEventDetection(startTimestamp);
    }
  }

  /**
   * Not synchronized; returns null when no drive is active.
   */
  public ActiveTrip getActiveDrive() {
    DriveSdkUtil.checkCurrentLooper();
    return activeDrive;
  }

  /**
   * Starts an auto trip on the state machine's event listener and starts the scanner if permitted.
   * A second call before endMaybeInDriveTrip only logs.
   */
  public void startTripProcessorForMaybeInDrive(long startTimestamp) {
    if (!maybeInDriveActive) {
      startScannerIfPermitted();
      tripProcessor.tripEventListener.startTrip(startTimestamp, TripEventSource.Auto, null, true, false, false);
      maybeInDriveActive = true;
      Logger2.info("TripManager", "startNewTripProcessorForMaybeInDriveState", "Started trip for Maybe in drive state");
    } else {
      Logger2.info("TripManager", "startNewTripProcessorForMaybeInDriveState", "Cannot restart a trip");
    }
  }

  public static PhoneScreenTapManager getBeaconScanner(TripManager tripManager) {
    return tripManager.beaconScanner;
  }

  /**
   * Sets the field to null and returns null, whatever scanner is passed in.
   */
  public static PhoneScreenTapManager clearBeaconScanner(TripManager tripManager,
      PhoneScreenTapManager scanner) {
    tripManager.beaconScanner = null;
    return null;
  }

  public static long getRescheduleIntervalMillis() {
    return RESCHEDULE_INTERVAL_MILLIS;
  }

  /**
   * Ends the active drive and saves it. It ends the processor, stops everything started at drive
   * start, completes the Trip, deletes partial trips, stores debug data, notifies callbacks and
   * schedules uploads. It does nothing when no drive is active.
   */
  public void stopAndSaveActiveDrive(String stopReason) {
    synchronized (this) {
      DriveSdkUtil.checkCurrentLooper();
      if (activeDrive == null) {
        return;
      }
      TripProcessor tripProcessor = this.tripDetector;
      long currTimestampMillis;
      // A manual drive ends now. An auto drive uses its last valid GPS only if that fix is later
      // than the trip start; otherwise it uses -1, so the max below falls back to the processor's
      // last data time. Example: start 500, GPS 1,200 and last data 1,000 give 1,200; GPS at 400
      // gives 1,000.
      if (activeDrive.isManualStart) {
        currTimestampMillis = Clock.now();
      } else {
        DataPoint dataPoint = activeDrive.lastValidGps;
        currTimestampMillis =
            dataPoint != null && dataPoint.timestamp > activeDrive.trip.timestamp ?
                dataPoint.timestamp :
                -1;
      }
      long lastValidDataTimestamp = tripProcessor.getLastDataTimestamp();
      long tripEndTimestamp = Math.max(lastValidDataTimestamp, currTimestampMillis);

      // A MaxTripTime stop ends the trip at start + 57,599,000 ms, one second under the 57,600,000
      // ms limit used by isTripTooLong. Example: start 10,000 gives an end of 57,609,000.
      if (stopReason.equals("MaxTripTime")) {
        tripEndTimestamp = activeDrive.trip.timestamp + 57599000L;
      }

      // For a manual drive, the result of endTrip is not used, the trip type is set to Drive and
      // end receives true. For an auto drive, the type comes from endTrip and end receives
      // hasPendingEnd().
      if (activeDrive.isManualStart) {
        tripProcessor.endTrip(
            tripEndTimestamp,
            activeDrive.getLatestHighFreqGps(),
            DriveSdkUtil.parseTripEndReason(stopReason)
        );
        activeDrive.end(stopReason, true, database, tripEndTimestamp);
        activeDrive.trip.tripTypeV2 = TransportMode2.Drive;
      } else {
        activeDrive.trip.tripTypeV2 = tripProcessor.endTrip(
            tripEndTimestamp,
            activeDrive.getLatestHighFreqGps(),
            DriveSdkUtil.parseTripEndReason(stopReason)
        );
        final boolean isTripCancelled = tripProcessor.hasPendingEnd();
        activeDrive.end(stopReason, isTripCancelled, database, tripEndTimestamp);
      }

      // Manual drives use the computed end timestamp as the decision time; auto drives use the
      // current time.
      activeDrive.trip.tripEndDecisionTimestamp = (activeDrive.isManualStart) ?
          tripEndTimestamp :
          Clock.now();

      GallevoImpl gallevoInstance = GallevoImpl.getOrCreateInstance(context);

      if (gallevoInstance != null) {
        // Clears the period that TripTimeoutTask has been publishing.
        gallevoInstance.setPeriod(null);
      }

      Trip trip = activeDrive.trip;
      long timestampEnd = trip.timestampEnd;

      // Reentrant lock, already held. Detection stops at the trip's end timestamp, and the field
      // is cleared so the next start builds a new EventManager.
      synchronized (this) {
        if (tripEndTimer != null) {
          tripEndTimer.stopDetection(timestampEnd);
          tripEndTimer = null;
        }
      }

      stopTripTimer();
      stopSessionTask();
      stopScanner();

      // A Teardown stop calls releaseDetectors; every other reason calls stopDetectors.
      if ("Teardown".equals(stopReason)) {
        releaseDetectors();
      } else {
        stopDetectors();
      }

      GallevoCore store = GallevoCore.getInstance(context);

      trip.state = Trip.TripState.ENDED;
      // The motion summary is read after endTrip above.
      trip.nonIdleTimeMillis = tripProcessor.getMotionSummary().getNonIdleMillis();
      trip.mountFraction = tripProcessor.getMotionSummary().getMountFraction();

      // Set phone position and trip type.
      trip.phonePosition = DriveSdkUtil.getPhonePosition(trip);
      // Replaces the trip type set earlier in this method.
      trip.tripTypeV2 = DriveSdkUtil.resolveTripType(database, trip);

      // Fetch partial trip and copy the turn counters.
      PartialTrip partialTrip = database.get(PartialTrip.class, trip.timestamp);

      // When no partial trip is stored, the turn counts are set to 0 and a warning is logged.
      if (partialTrip == null) {
        final String message = String.format(
            "Partial trip not found in db for trip with start timestamp %s at trip end",
            trip.timestamp);
        new IllegalStateException(message);
        Logger2.warn("TripManager", "stopAndSaveActiveDrive", message);

        trip.numLeftTurns = 0;
        trip.numRightTurns = 0;
      } else {
        trip.numLeftTurns = partialTrip.numLeftTurns;
        trip.numRightTurns = partialTrip.numRightTurns;
      }

      DriveSdkUtil.finalizeTripEvents(store, database, trip);
      // Persists the finalized trip and events before the latency is recorded and the partial trip
      // is deleted.
      database.flush(true);

      // Latency is now minus trip end. Example: an end at 100,000 with now at 103,000 records
      // 3,000 ms.
      GallevoImpl.peekInstance().getAccountManager().recordDuration(
          "tripEndLatency", Clock.now() - trip.timestampEnd);

      // Times are formatted with the US locale. Valid and invalid trips differ only in the log
      // text.
      DateFormat tf = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.US);
      if (trip.isValid) {
        String logMsg = new StringBuilder()
            .append("Trip saved from ")
            .append(tf.format(new Date(trip.timestamp)))
            .append(" to ")
            .append(tf.format(new Date(trip.timestampEnd)))
            .append(" d=")
            .append(Double.valueOf(trip.distance).toString())
            .toString();
        Logger2.info("TripManager", "stopAndSaveActiveDrive", logMsg);
      }
      else {
        String logMsg = new StringBuilder()
            .append("Trip is invalid and discarded from ")
            .append(tf.format(new Date(trip.timestamp)))
            .append(" to ")
            .append(tf.format(new Date(trip.timestampEnd)))
            .append(" d=")
            .append(Double.valueOf(trip.distance).toString())
            .toString();
        Logger2.info("TripManager", "stopAndSaveActiveDrive", logMsg);
      }

      // Delete the partial trip.
      database.deleteRange(PartialTrip.class, 0L, trip.timestamp, -1);
      store.setPartialTripExists(false);
      activeDrive = null;

      // Records the vehicle point at the trip start, as updateTripState does.
      tripTracker.updateVehiclePoint(trip.timestamp);
      CTripFeatures tripFeatures = tripProcessor.getTripFeatures();

      DriveSdkUtil.saveAdditionalDebugInfo(store, trip, context);
      // Save active duration spent on each BT device for a trip in additional debug data
      JSONObject bluetoothDurations = DriveSdkUtil.buildBluetoothDebugData(context, store,
          database, trip);

      DriveSdkUtil.addTripFeaturesDebugData(tripFeatures, store, trip, context);

      // The key comes from the native library. When the trip has that feature, its value is parsed
      // as JSON and the Bluetooth durations are merged in. On a parse error the original string is
      // kept and the error is logged.
      String tripFeaturesDebugKey = cdetectorlibJNI.sfcc14e8();
      if (tripFeatures.hasFeature(tripFeaturesDebugKey)) {
        String tripFeatureDebugInfo = tripFeatures.getFeatureValue(tripFeaturesDebugKey);
        try {
          JSONObject jsonObject = new JSONObject(tripFeatureDebugInfo);
          jsonObject.put("BluetoothActiveDurationsInfo", bluetoothDurations);
          tripFeatureDebugInfo = jsonObject.toString();
        } catch (JSONException e) {
          Logger2.error("TripManager", "stopAndSaveActiveDrive", e,
              "JsonException while adding bluetooth active durations to DVP Features");
        }

        SdkConfig sdkConfig = store.getSdkConfig();
        final ActivityConfig activityConfig = sdkConfig.activityConfig;
        // This applies only when the Bluetooth activity config is enabled. If it is neither tagged
        // nor Bluetooth-only, the feature is recorded into the processor with false. Otherwise the
        // merged JSON is stored as TripAdditionalInfo keyed by the trip start.
        if (BluetoothConfigChecker.isEnabled(activityConfig)) {
          if (!BluetoothConfigChecker.isTagged(activityConfig)
              && !BluetoothConfigChecker.isBluetoothOnly(activityConfig)) {
            tripProcessor.recordFeature(cdetectorlibJNI.sfcc14e8(), trip.timestamp, false);
          } else {
            TripAdditionalInfo tripInfo = new TripAdditionalInfo();
            tripInfo.tripFeaturesForDvp = tripFeatureDebugInfo;
            tripInfo.timestamp = trip.timestamp;
            database.add(tripInfo);
          }
        }
      }

      // Tagging stops after the debug data above has been built.
      tripTracker.stopTagging();

      if (SdkConfigHelpers.isActivityConfigValid(store.getSdkConfig())) {
        DriveSdkUtil.addVehicleTaggingDebugData(
            context, store,
            trip,
            bluetoothDurations
        );
      }

      // Cleared after both Bluetooth debug steps above have run.
      store.clearGeneratedBluetoothDeviceIds();

      // Notify the trip callback
      final String driverId = store.getDriverId();
      // Callbacks get the trip whether or not it is valid; only valid trips schedule uploads.
      SdkCallbackManager.notifyTripWithDriver(context, trip, driverId);

      if (trip.isValid) {
        UploadScheduler.scheduleUploads(context, listener);
      }

      // The wake lock is released last, after all saving and notification work is done.
      if (wakeLock != null) {
        Logger2.info("TripManager", "stopAndSaveActiveDrive", "Releasing wakelock on trip end");
        wakeLock.release();
        wakeLock = null;
      }

      Logger2.info("TripManager", "stopAndSaveActiveDrive", "Stopped active drive");
    }
  }

  /**
   * Decides how the state machine starts, based on the last valid partial trip. With none, it
   * starts in the given state. When the end gap is -1 or under 300,000 ms (5 minutes), the drive
   * is resumed: a 120,000 ms gap resumes, a 600,000 ms gap ends it.
   */
  public synchronized void handlePartialTrip(DriveState state, String eventSourceName,
      ActivityResult activityResult) {
    PartialTrip partialTrip = PartialTripFixer.getLastValidPartialTrip(database, startTimeMillis);

    if (partialTrip == null) {
      tripProcessor.start(state, eventSourceName, activityResult);
      return;
    }

    Long gapMs = tripResumer.getEndGap(partialTrip);
    if (gapMs == -1 || gapMs < TimeUnit.MINUTES.toMillis(5)) {
      String inferredTripEventSource = TripEventSource.Auto.name();
      // A gap of -1 is replaced by the last GPS gap, which is the value reported in the broadcast
      // below.
      if (gapMs == -1) {
        gapMs = tripResumer.getLastGpsGapMillis(partialTrip);
      }
      // An auto-start drive moves to IN_DRIVE only when GallevoImpl exists and activity
      // recognition is both supported and permitted; otherwise it moves to END. A manual drive
      // restarts with its saved tracking ID.
      if (partialTrip.isAutoStart()) {
        tripProcessor.start(DriveState.PARTIAL_TRIP, null, new ActivityResult(partialTrip.tripStartReason));

        final GallevoImpl gallevoImpl = GallevoImpl.getOrCreateInstance(context);
        if (gallevoImpl != null) {
          LocationStateTracker stateTracker = gallevoImpl.getLocationStateTracker();
          Objects.requireNonNull(stateTracker);
          if (DeviceUtils.isActivityRecognitionSupported(context)
              && ActivityPermissions.hasPermissions(context)) {
            tripProcessor.transitionTo(DriveState.IN_DRIVE);
          } else {
            tripProcessor.transitionTo(DriveState.END);
          }
        } else {
          tripProcessor.transitionTo(DriveState.END);
        }
      } else {
        tripProcessor.start(DriveState.PARTIAL_TRIP, null, new ActivityResult(partialTrip.tripStartReason));
        inferredTripEventSource = TripEventSource.Manual.name();
        tripProcessor.startManualDrive(partialTrip.trackingId);
      }

      // Tells local listeners the drive resumed, with its source name and gap in milliseconds.
      TimedString driveResumesEvent = new TimedString(inferredTripEventSource, gapMs);
      Intent resultIntent = new Intent();
      resultIntent.setAction("drive_resumes_event");
      resultIntent.putExtra("drive_resumes_event", driveResumesEvent);
      LocalBroadcaster.getInstance(context).send(resultIntent);

    } else {
      // Last Usable Partial Trip is older. Marking it as ended.
      tripProcessor.start(DriveState.PARTIAL_TRIP, null, new ActivityResult(partialTrip.tripStartReason));
      tripProcessor.transitionTo(DriveState.END);
    }
  }

  /**
   * Turns database writes back on even when the list is null, then adds each point with the false
   * flag.
   */
  public synchronized void processGpsBatch(@Nullable List<GPS> gpsList) {
    database.setWriteEnabled(true);
    if (gpsList != null) {
      for (GPS gps : gpsList) {
        database.add(gps, false);
      }
    }
  }

  /**
   * Ends the maybe-in-drive trip at the given decision time with the parsed reason, stops the
   * scanner and clears the flag. Without a prior start it only logs.
   */
  public void endMaybeInDriveTrip(long tripEndDecisionTimestamp, String tripEndCause) {
    if (maybeInDriveActive) {
      tripProcessor.tripEventListener.endTrip(tripEndDecisionTimestamp, null, DriveSdkUtil.parseTripEndReason(tripEndCause));
      stopScanner();
      maybeInDriveActive = false;
      Logger2.info("TripManager", "endTripProcessorForMaybeInDriveState", "Stopping trip for Maybe in drive state");
    } else {
      Logger2.info("TripManager", "endTripProcessorForMaybeInDriveState", "Called stop trip for Maybe in drive state without start");
    }
  }

  /**
   * Starts a new drive. It does nothing while one is active. Otherwise it stops leftovers, builds
   * the ActiveTrip and starts the processor, records each feature, saves a PartialTrip, replays
   * data for auto starts, and restarts the monitor, detectors, sensor manager, scanner, tagging
   * and timeout task.
   */
  public void startActiveDrive(String trackingId, Long startTimestamp,
      TripEventSource tripEventSource) {
    synchronized (this) {
      DriveSdkUtil.checkCurrentLooper();
      if (activeDrive != null) {
        Logger2.info("TripManager", "startNewActiveDrive", TripManager.class.getName() + ":Tried to start a new active drive without stopping the last one");
        return;
      }

      GallevoImpl gallevoInstance = GallevoImpl.getOrCreateInstance(context);
      if (gallevoInstance != null) {
        // The result is ignored here; unlike resume, the start proceeds regardless.
        gallevoInstance.isStarted(context, 1);
      }

      GallevoCore sdkPreferenceStore = GallevoCore.getInstance(context);
      if (SdkConfigHelpers.isLoggingEnabled(sdkPreferenceStore.getSdkConfig())) {
        Logger2.info("TripManager", "startNewActiveDrive", "Acquiring wakelock");
        if (wakeLock == null) {
          wakeLock = new WakeLockHolder();
          wakeLock.acquire();
        }
      } else {
        Logger2.info("TripManager", "startNewActiveDrive", "NOT Acquiring wakelock");
        WakeLockHolder wakeLock = this.wakeLock;
        if (wakeLock != null) {
          wakeLock.release();
          this.wakeLock = null;
        }
      }

      // Stops leftovers from a previous drive before startDetectors recreates the primary and
      // secondary detectors.
      stopDetectors();
      stopTripTimer();
      stopSessionTask();
      stopScanner();

      BeaconScanCoordinator.stop(context);
      Logger2.info("TripManager", "startNewActiveDrive", "stopBeaconScan method was called on start of a new active drive.");

      // A null start timestamp means the drive starts now.
      long longValue = startTimestamp == null ? Clock.now() : startTimestamp.longValue();

      GallevoConfiguration gallevoConfiguration =
          GallevoCore.getInstance(context).getGallevoConfiguration();

      // Taken from the configured driver attributes, falling back to Unknown when the
      // configuration or its vehicle type is null.
      VehicleType vehicleType = VehicleType.Unknown;
      if (gallevoConfiguration != null) {
        GallevoVehicleType gallevoVehicleType =
            gallevoConfiguration.getDriverAttributes().getVehicleType();

        if (gallevoVehicleType != null) {
          vehicleType = com.gallevo.sdk.utilities.CollisionUtils.toNativeVehicleType(gallevoVehicleType);
        }
      }

      sdkPreferenceStore.setCurrentVehicleType(vehicleType);

      BluetoothDevices.refreshBeforeTripStart(context);
      // Must run before replayTripData below, which reads tripEndTimer's detectors.
      startTripEndTimer(longValue);
      // For a freshly started trip, set the start timestamp and the tripStartReason.
      activeDrive = ActiveTrip.create(
          longValue,
          trackingId,
          sdkPreferenceStore.getSessionId(),
          sdkPreferenceStore.getInsurancePeriod(),
          tripEventSource,
          context, vehicleType);

      tripDetector.startTrip(longValue,
          tripEventSource,
          DriveSdkUtil.getTripSettings(activeDrive.trip, context),
          activeDrive.trip.isAutoStart(), true,
          DriveSdkUtil.isFeatureEnabled(context));
      // Every feature name is recorded at the trip start with true; at trip end, at most one
      // feature is recorded with false.
      CStringList tripFeatures = tripDetector.getFeatureNames();
      for (int i = 0; i < tripFeatures.size(); i++) {
        tripDetector.recordFeature(tripFeatures.get(i), longValue, true);
      }

      // The PartialTrip is flushed at once so that resumeActiveDrive and handlePartialTrip can
      // find it after this point.
      sdkPreferenceStore.setPartialTripExists(true);
      database.add(new PartialTrip(activeDrive.trip));
      database.flush(true);

      // Only auto-started drives replay data, covering trip start to now with all data types;
      // resume uses getPhoneDetectors instead of getDetectors.
      if (activeDrive.trip.isAutoStart()) {
        Logger2.info("TripManager", "startNewActiveDrive", "Replaying data on trip start");
        replayTripData(tripEndTimer.getDetectors(), longValue, Clock.now(), false);
      }

      startTripMonitor();
      startDetectors();

      synchronized (this) {
        if (sessionDetector == null) {
          sessionDetector = DetectorFactory.createSensorManager(context, database);
          sessionDetector.start();
        }
      }

      if (tripEndTimer.hasPhoneTapDetector()) {
        startScannerIfPermitted();
      }

      tripTracker.startTagging();
      tripTimeoutTask = new TripTimeoutTask(longValue);
      tripTimeoutTask.run();
      new LongPendingJobTask(context).runLongPendingJobs();
      Logger2.info("TripManager", "startNewActiveDrive", "Started active drive.");
    }
  }

  /**
   * Streams stored GPS and HighFreqGps, plus Motion and PhoneScreenTap when listeners need them,
   * through a DataPointFanout into activeDrive, tripDetector and the given listeners. activeDrive
   * must be set, and the replaying flag is on only during dispatch.
   */
  private void replayTripData(List<TripEventListener> list, long startTimestamp, long endTimestamp,
      boolean onlyReplayGPS) {
    Logger2.info("TripManager", "replayTripData", "Replaying data");
    DataPointFanout dataDispatch = new DataPointFanout(activeDrive, tripDetector, list);
    AccuracyFilterIterator gpsIterator =
        new AccuracyFilterIterator(database, startTimestamp, endTimestamp, 2000, true, GPS.class);
    DataPointIterator motionIterator;
    AccuracyFilterIterator accuracyFilterIterator =
        new AccuracyFilterIterator(database, startTimestamp, endTimestamp, 2000, false, HighFreqGps.class);

    // GPS-only mode passes null for the motion and tap iterators.
    if (onlyReplayGPS) {
      // Send only GPS points
      Logger2.info("TripManager", "replayTripData", "Replaying only GPS data");
      tripDetector.setReplaying(true);
      dataDispatch.process(gpsIterator, null, null, accuracyFilterIterator);
      tripDetector.setReplaying(false);
    } else {

      if (dataDispatch.isMotionEnabled()) {
        motionIterator =
            new DataPointIterator(database, Motion.class, startTimestamp, endTimestamp, 2000);
      } else {
        motionIterator = null;
      }

      DataPointIterator dataPointIterator = null;
      if (dataDispatch.hasTapListener()) {
        // Tap replay starts at findLastTapEnd for the window rather than at the trip start.
        dataPointIterator = new DataPointIterator(
            database, PhoneScreenTap.class,
            DriveSdkUtil.findLastTapEnd(database, startTimestamp, endTimestamp),
            endTimestamp,
            2000
        );
      }

      tripDetector.setReplaying(true);
      dataDispatch.process(gpsIterator, motionIterator, dataPointIterator, accuracyFilterIterator);
      tripDetector.setReplaying(false);
    }
  }

  /**
   * Each point goes to the active drive first, then to the trip processor while it is active, then
   * to the state machine. The length check may trigger timeout handling, but the point is still
   * processed afterwards.
   */
  public synchronized void processGps(GPS gps) {
    if (isTripTooLong()) {
      Logger2.info("TripManager", "processGPS", "Duration of trip is beyond maximum limit. Could not process the GPS point.");
    }

    if (activeDrive != null) {
      activeDrive.onGps(gps);

      GallevoImpl gallevoImpl = GallevoImpl.peekInstance();
      if (gallevoImpl != null && gallevoImpl.getPeriodStore() != null) {
        // Republishes the drive info after every GPS point when a period store exists.
        gallevoImpl.getPeriodStore().setDriveInfo(activeDrive.buildDriveInfo());
      }
    }

    if (tripDetector != null && tripDetector.isActive()) {
      tripDetector.onGps(gps);
    }

    if (tripProcessor != null) {
      tripProcessor.processGPS(gps);
    }
  }

  /**
   * True only when a drive has run for at least 57,600,000 ms (16 hours) and processTripTimeout
   * returns true. Short-circuit evaluation means processTripTimeout is called only once that limit
   * is reached. Example: 57,700,000 ms elapsed triggers the call.
   */
  private boolean isTripTooLong() {
    boolean isAutoTripTimeoutProcessed = false;
    if (activeDrive != null) {
      long elapsedTripTime = Clock.now() - activeDrive.trip.timestamp;
      isAutoTripTimeoutProcessed =
          (elapsedTripTime >= 57600000L)
              && tripProcessor.processTripTimeout();
    }
    return isAutoTripTimeoutProcessed;
  }

  /**
   * Requires an active drive; activeDrive is used without a null check.
   */
  public void broadcastGpsToReceivers(GPS gps) {
    SdkCallbackManager.notifyGps(context, activeDrive.trip, gps);
  }

  /**
   * For an auto-started drive, motion is dropped entirely while ActivityGate reports paused;
   * manual drives are not gated.
   */
  public synchronized void processMotion(@NonNull Motion motion) {
    if (isTripTooLong()) {
      Logger2.info("TripManager", "processMotion",
          "Duration of trip is beyond maximum limit. Could not process the Motion point.");
    }
    if (activeDrive != null && activeDrive.trip.isAutoStart() && ActivityGate.isPaused(
        context)) {
      return;
    }
    if (tripDetector != null && tripDetector.isActive()) {
      tripDetector.onMotion(motion);
    }
    if (tripProcessor != null) {
      tripProcessor.processMotion(motion);
    }
  }

  /**
   * High-frequency GPS goes to the trip processor and the active drive only, not to the state
   * machine.
   */
  public synchronized void processHighFreqGps(@NonNull HighFreqGps highFreqGps) {
    if (isTripTooLong()) {
      Logger2.info("TripManager", "processHighFreqGps",
          "Duration of trip is beyond maximum limit. Could not process the High Freq GPS point.");
    }

    if (tripDetector != null && tripDetector.isActive()) {
      tripDetector.onHighFreqGps(highFreqGps);
    }

    if (activeDrive != null) {
      activeDrive.onHighFreqGps(highFreqGps);
    }
  }

  /**
   * Phone state goes only to the trip processor, and only while it is active.
   */
  public synchronized void processDistractedDrivingPhoneState(DistractedDrivingPhoneState distractedDrivingPhoneState) {
    if (isTripTooLong()) {
      Logger2.info("TripManager", "processDistractedDrivingPhoneState",
          "Duration of trip is beyond maximum limit. Could not process the DistractedDrivingPhoneState point.");
    }

    if (tripDetector != null && tripDetector.isActive()) {
      tripDetector.onPhoneState(distractedDrivingPhoneState);
    }
  }

  /**
   * Points older than the last accepted one are dropped; an equal timestamp passes. A point with
   * tilting confidence 100 is dropped without moving lastActivityTimestamp.
   */
  public synchronized void processRecognizedActivity(RecognizedActivity recognizedActivity) {
    if (stopped) {
      new IllegalStateException("TripManager is stopped.");
      return;
    }

    if (lastActivityTimestamp > recognizedActivity.generatedAtTimestamp) {
      Logger2.info("TripManager", "processRecognizedActivity", "Ignoring out of order activity points");
      return;
    }

    if (recognizedActivity.getTiltingConfidence() == 100) {
      return;
    }

    tripProcessor.processRecognizedActivity(recognizedActivity);
    lastActivityTimestamp = recognizedActivity.generatedAtTimestamp;
  }

  /**
   * Passes the tracking ID to the state machine unless destroy or destroyForReset has run.
   */
  public synchronized void startManualDrive(String tripTrackingId) {
    if (stopped) {
      new IllegalStateException("TripManager is stopped.");
      return;
    }

    Logger2.info("TripManager", "startManualDrive", "Manual drive started with : " + tripTrackingId);
    tripProcessor.startManualDrive(tripTrackingId);
  }

  /**
   * Setting a lower value lets older activity points through again.
   */
  public void setLastActivityTimestamp(long timestamp) {
    lastActivityTimestamp = timestamp;
  }

  public TripStateMachine getTripProcessor() {
    return tripProcessor;
  }

  public VehicleTaggingManager getDataPublisher() {
    return tripTracker;
  }

  /**
   * Stays off until processGpsBatch turns writes back on.
   */
  public synchronized void disableDataCollection() {
    database.setWriteEnabled(false);
  }

  /**
   * Wraps one partial wake lock for the drive. It is created only in the start and resume paths,
   * and stopAndSaveActiveDrive releases it.
   */
  public class WakeLockHolder {
    public long acquiredAtMillis;
    public PowerManager.WakeLock wakeLock = null;

    private WakeLockHolder() {
    }

    @SuppressLint("WakelockTimeout")
    public void acquire() {
      // "power" is the Context.POWER_SERVICE name. Without a PowerManager, no lock is taken and
      // acquiredAtMillis stays 0.
      PowerManager powerManager = (PowerManager) getContext(TripManager.this).getSystemService("power");
      if (powerManager == null) {
        return;
      }

      // Acquired with no timeout, so it is held until release() is called.
      wakeLock =
          powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.gallevo.sdk:zd_wakelock");
      PowerManager.WakeLock wakeLock = this.wakeLock;
      if (wakeLock != null) {
        wakeLock.acquire();
      }
      acquiredAtMillis = Clock.now();
    }

    /**
     * Releases the lock and broadcasts how long it was held; does nothing when no lock was taken.
     */
    public void release() {
      PowerManager.WakeLock wakeLock = this.wakeLock;
      if (wakeLock != null) {
        wakeLock.release();
        TripManager.broadcastWakeLockEvent(TripManager.this, Clock.now() - acquiredAtMillis);
        this.wakeLock = null;
      }
    }
  }

  /**
   * Publishes the active drive's info as the GallevoImpl period, and reposts itself until its
   * drive ends.
   */
  public class TripTimeoutTask implements Runnable {

    private final long tripStartTimestamp;

    /**
     * Run this task only for given trip (retrieved from timestamp)
     */
    private TripTimeoutTask(long tripStartTimestamp) {
      this.tripStartTimestamp = tripStartTimestamp;
    }

    @Override
    public void run() {
      // Compares the drive's start timestamp with the one this task was made for, so a task from
      // an ended or replaced drive stops reposting.
      if (peekActiveDrive(TripManager.this) != null && peekActiveDrive(TripManager.this).trip.timestamp == this.tripStartTimestamp) {
        ActiveDriveInfoHolder activeDriveInfoHolder = new ActiveDriveInfoHolder();
        activeDriveInfoHolder.setDriveInfo(peekActiveDrive(TripManager.this).buildDriveInfo());

        GallevoImpl gallevoInstance = GallevoImpl.peekInstance();
        if (gallevoInstance != null) {
          gallevoInstance.setPeriod(activeDriveInfoHolder);
        }
        // Reposts itself after 10,000 ms. The chain ends the first time the check above fails.
        CallbackDispatcher.postWithContextDelayed(TripManager.getContext(TripManager.this), this,
            TripManager.getRescheduleIntervalMillis());
      }
    }
  }
}
