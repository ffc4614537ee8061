/*
 * Owns the per-trip set of Java detectors and feeds them live sensor data. startEventDetection or
 * startSpeedingDetection picks entries from DetectorSelector, builds Java detectors for known ids
 * and hands the rest to TripProcessor, plus a CollisionMotionManager for Accident entries.
 * startEventDetection also registers for the Motion, GPS, HighFreqGps and PhoneTap broadcasts,
 * which onEvent passes to every held detector. stopDetection sends each detector a final
 * timestamp, clears the list, unregisters, and stops the processor's and collision manager's
 * detectors.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.gallevo.sdk.GallevoEventType;
import com.gallevo.sdk.cdetectorlib.cdetectorlibJNI;
import com.gallevo.sdk.data.DeviceInfo;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.PhoneScreenTap;
import com.gallevo.sdk.manager.CollisionMotionManager;
import com.gallevo.sdk.manager.TripProcessor;
import com.gallevo.sdk.utilities.CollisionUtils;
import com.gallevo.sdk.utilities.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventManager extends ManagedReceiver {

  private Context context;
  private LocalBroadcaster receiverRegistrar;
  /**
   * Detectors receiving broadcast data; each start call replaces this list, and stopDetection
   * empties it.
   */
  private ArrayList<TripEventListener> detectors;
  private SdkConfig settings;
  private DataStore eventSink;
  private @NonNull TripProcessor eventReporter;
  /**
   * Created lazily by the first Accident entry that is not explicitly non-prod, and stopped and
   * nulled in stopDetection, so at most one exists at a time.
   */
  private CollisionMotionManager accidentDetector;

  public EventManager(Context ctx, DataStore eventSink,
          LocalBroadcaster receiverRegistrar,
          SdkConfig sdkConfig, @NonNull TripProcessor eventReporter) {
    this.context = ctx;
    this.receiverRegistrar = receiverRegistrar;
    this.detectors = new ArrayList<TripEventListener>();
    this.eventSink = eventSink;
    this.settings = sdkConfig;
    this.eventReporter = eventReporter;
  }

  /**
   * Builds the broadcast action name for the given event type.
   */
  public static String buildActionName(DriveEventType eventType) {
    // The suffix is the enum constant's name(), so renaming a DriveEventType constant changes its
    // action string.
    return "com.gallevo.sdk." + eventType.name();
  }

  @NonNull
  public List<TripEventListener> getPhoneDetectors() {
    // Builds a new list, so callers may change it without touching the held detectors; only
    // phone-use and screen-tap detectors are copied.
    final ArrayList<TripEventListener> phoneDetectors = new ArrayList<>();
    for (final TripEventListener listener : detectors) {
      if (listener instanceof PhoneUseDetector || listener instanceof PhoneScreenTapDetector) {
        phoneDetectors.add(listener);
      }
    }

    return phoneDetectors;
  }

  public boolean hasPhoneTapDetector() {
    for (TripEventListener listener : this.detectors) {
      if (listener instanceof PhoneScreenTapDetector) {
        return true;
      }
    }
    return false;
  }

  /**
   * Each detector gets onTime(timestamp) before the list is cleared; clearing first would skip
   * that final call.
   */
  public void stopDetection(long timestamp) {
    for (TripEventListener detector : this.detectors) {
      detector.onTime(timestamp);
    }

    this.detectors.clear();
    this.unregister(this.receiverRegistrar);
    this.eventReporter.stopDetectors();

    if (accidentDetector != null) {
      accidentDetector.stopMotionUpdates();
      accidentDetector = null;
    }
  }

  /**
   * Returns a new map with eight entries, one per listed event type, each computed from device
   * info or the context at call time.
   */
  public static Map<GallevoEventType, Boolean> getEnabledEventTypes(
          Context ctx) {
    Map<GallevoEventType, Boolean> eventTypes = new HashMap<>();

    DeviceInfo deviceInfo = DeviceInfo.fromContext(ctx);
    eventTypes.put(GallevoEventType.SPEEDING,
            SpeedingEventDetector.isComplete(deviceInfo));
    eventTypes.put(GallevoEventType.PHONE_HANDLING,
            PhoneUseDetector.isPhoneStationary(deviceInfo));
    eventTypes.put(GallevoEventType.HARD_BRAKE,
            HardBrakeDetector.isSupportedOnDevice(deviceInfo));
    eventTypes.put(GallevoEventType.AGGRESSIVE_ACCELERATION,
            CollisionUtils.isEventTypeEnabled(DriveEventType.AggressiveAcceleration,
                             deviceInfo,
                             ctx));
    eventTypes.put(GallevoEventType.COLLISION,
            CollisionUtils.isCollisionEnabled(ctx));
    eventTypes.put(GallevoEventType.HARD_TURN,
            CollisionUtils.isEventTypeEnabled(DriveEventType.HardTurn,
                             deviceInfo,
                             ctx));
    eventTypes.put(GallevoEventType.PHONE_SCREEN_INTERACTION,
            PhoneScreenTapDetector.isSupportedOnDevice(ctx));
    eventTypes.put(GallevoEventType.STOP_SIGN_VIOLATION,
            CollisionUtils.isEventTypeEnabled(DriveEventType.StopSignViolation, deviceInfo, ctx));
    return eventTypes;
  }

  /**
   * Reads config from the core singleton rather than taking an SdkConfig. Only PhoneUse with id
   * sdk_phoneuse_v1 and PhoneTap with id sdk_phone_tap_v2 become list entries, each gated by its
   * device check. A supported HardTurn entry is started inside eventReporter and adds nothing to
   * the list. Other types and ids are ignored.
   */
  @NonNull
  public static List<TripEventListener> createDetectors(DataStore dataStore,
          long timestamp, Context context, TripProcessor eventReporter) {
    SdkConfig config = GallevoCore.getInstance(context).getSdkConfig();

    DeviceInfo deviceInfo = DeviceInfo.fromContext(context);

    List<EnabledEventDetector> supportedDetectors =
            DetectorSelector.selectDetectors(context, config);
    List<TripEventListener> detectors = new ArrayList<>();

    for (EnabledEventDetector ed: supportedDetectors) {
      // A PhoneUse entry whose device check fails goes on to the else-if tests for other types,
      // which cannot match it, so it is dropped.
      if (ed.eventType == DriveEventType.PhoneUse
              && PhoneUseDetector.isPhoneStationary(deviceInfo)) {
        if ("sdk_phoneuse_v1".equals(ed.eventDetectorId)) {
          detectors.add(new PhoneUseDetector(timestamp, dataStore,
                  Boolean.TRUE.equals(ed.isProd)));
        }
      } else if (ed.eventType == DriveEventType.PhoneTap &&
              PhoneScreenTapDetector.isSupportedOnDevice(context)) {
        if ("sdk_phone_tap_v2".equals(ed.eventDetectorId)) {
          detectors.add(new PhoneScreenTapDetector(
                  dataStore, timestamp, Boolean.TRUE.equals(ed.isProd)));
        }
      } else if (ed.eventType == DriveEventType.HardTurn &&
              CollisionUtils.isEventTypeEnabled(DriveEventType.HardTurn,
                      deviceInfo, context)) {
        eventReporter.startDetector(ed.eventDetectorId, Boolean.TRUE.equals(ed.isProd), ed.config);
      }
    }
    return detectors;
  }

  /**
   * Synchronized, so dispatch never interleaves with startSpeedingDetection, which holds the same
   * lock while rebuilding the list. The action must match exactly. The data point is read from the
   * DATA_POINT_EXTRA_KEY extra and passed to every detector. For Motion, GPS and HighFreqGps a
   * missing extra is dropped, and unknown actions are ignored.
   */
  @Override
  public synchronized void onEvent(Context ctx, final Intent intent) {

    if (intent.getAction().equals("com.gallevo.sdk.Motion")) {
      Motion motion = intent.getParcelableExtra("DATA_POINT_EXTRA_KEY");
      if (motion != null) {
        for (TripEventListener detector : this.detectors) {
          detector.onMotion(motion);
        }
      }
    } else if (intent.getAction().equals("com.gallevo.sdk.GPS")) {
      GPS gps = intent.getParcelableExtra("DATA_POINT_EXTRA_KEY");
      if (gps != null) {
        for (TripEventListener detector : this.detectors) {
          detector.onGps(gps);
        }
      }
    } else if (intent.getAction().equals("com.gallevo.sdk.HighFreqGps")) {
      HighFreqGps highFreqGps = intent.getParcelableExtra("DATA_POINT_EXTRA_KEY");
      if (highFreqGps != null) {
        for (TripEventListener detector : this.detectors) {
          detector.onHighFreqGps(highFreqGps);
        }
      }
    } else if (intent.getAction().equals("com.gallevo.sdk.PhoneTap")) {
      PhoneScreenTap tap = intent.getParcelableExtra("DATA_POINT_EXTRA_KEY");
      for (TripEventListener detector : this.detectors) {
        detector.onPhoneScreenTap(tap);
      }
    }

  }

  /**
   * Clears the list first, so a second call replaces the held detectors instead of appending to
   * them. OverSpeeding entries are left to startSpeedingDetection. Three ids get Java detectors
   * here, and every other id goes through startDetector with no speeding params.
   */
  public void startEventDetection(long timestamp) {
    this.detectors.clear();

    DeviceInfo deviceInfo = DeviceInfo.fromContext(this.context);
    List<EnabledEventDetector> selectedDetectors =
            DetectorSelector.selectDetectors(this.context, this.settings);
    for (EnabledEventDetector eventDetector : selectedDetectors) {
      if (eventDetector.eventType == DriveEventType.OverSpeeding) {
        // Speeding detection is handled separately.
        continue;
      }

      String eventId = eventDetector.eventDetectorId;
      boolean isProd = Boolean.TRUE.equals(eventDetector.isProd);
      // Registration happens before the switch, so an id whose device check fails below is still
      // registered but gets no detector.
      eventReporter.registerDetector(eventId, timestamp, isProd);
      switch (eventId) {
        case "sdk_phoneuse_v1":
          if (PhoneUseDetector.isPhoneStationary(deviceInfo)) {
            Logger2.log("EventManager", "startEventDetection",
                    "EventManager: Starting PhoneUseDetector with prod = " + isProd,
                    new Object[0]);
            this.detectors.add(
                    new PhoneUseDetector(timestamp, eventSink, isProd));
          }
          break;

        case "sdk_phone_tap_v2":
          if (PhoneScreenTapDetector.isSupportedOnDevice(this.context)) {
            this.detectors.add(
                    new PhoneScreenTapDetector(eventSink, timestamp, isProd));
          }
          break;

        case "sdk_hard_brake_v1":
          if (HardBrakeDetector.isSupportedOnDevice(deviceInfo)) {
            Logger2.log("EventManager", "startEventDetection",
                    "EventManager: Starting HardBrakeDetector with " +
                            "prod = " + eventDetector.isProd,
                    new Object[0]);
            this.detectors.add(new HardBrakeDetector(eventSink, timestamp, isProd));
          }
          break;

        default:
          // Any id not matched above, including unknown ones, is routed by its event type in
          // startDetector.
          startDetector(deviceInfo, eventDetector, null, timestamp);
      }
    }

    // Receivers are registered only after the detectors are built; onEvent then forwards these
    // four actions to them.
    register(this.receiverRegistrar, new IntentFilter("com.gallevo.sdk.Motion"));
    register(this.receiverRegistrar, new IntentFilter("com.gallevo.sdk.GPS"));
    register(this.receiverRegistrar, new IntentFilter("com.gallevo.sdk.HighFreqGps"));
    register(this.receiverRegistrar, new IntentFilter("com.gallevo.sdk.PhoneTap"));
    Logger2.log("EventManager", "startEventDetection", "Started Event Detection", new Object[0]);
  }

  /**
   * Clears the list, so Java detectors added by startEventDetection are dropped. Each selected
   * OverSpeeding entry passing SpeedingEventDetector.isComplete is registered with eventReporter.
   * It then becomes a SpeedingEventDetector for sdk_speeding_v1, or goes to startDetector with
   * speedingParams. No broadcast receivers are registered here, so the new list gets data only
   * through receivers that are already registered.
   */
  public synchronized void startSpeedingDetection(byte[] speedingParams, long timestamp) {
    this.detectors.clear();

    DeviceInfo deviceInfo = DeviceInfo.fromContext(this.context);
    List<EnabledEventDetector> supportedDetectors =
            DetectorSelector.selectDetectors(this.context, this.settings);
    for (EnabledEventDetector eventDetector : supportedDetectors) {
      String eventId = eventDetector.eventDetectorId;
      if (eventDetector.eventType != DriveEventType.OverSpeeding
              || !SpeedingEventDetector.isComplete(deviceInfo)) {
        continue;
      }

      eventReporter.registerDetector(eventDetector.eventDetectorId, timestamp,
              Boolean.TRUE.equals(eventDetector.isProd));
      switch (eventId) {
        case "sdk_speeding_v1":
          this.detectors.add(new SpeedingEventDetector(
                  eventSink, timestamp, Boolean.TRUE.equals(eventDetector.isProd)));
          break;

        default:
          startDetector(deviceInfo, eventDetector, speedingParams, timestamp);
      }
    }
    Logger2.log("EventManager", "startSpeedingEventDetection", "Started Speeding detection", new Object[0]);
  }

  /**
   * Does nothing unless CollisionUtils enables the entry's type on this device, and a null config
   * becomes an empty string. OverSpeeding goes to eventReporter, passing speedingParams only when
   * cdetectorlibJNI.sbbbf9d0 accepts the id. StopSignViolation becomes a Java detector built with
   * the driver id and the drive manager store. Any other type is started in eventReporter.
   */
  private void startDetector(
          DeviceInfo deviceInfo, EnabledEventDetector eventDetector,
          byte[] speedingParams, long timestamp) {
    if (CollisionUtils.isEventTypeEnabled(eventDetector.eventType, deviceInfo,
            this.context)) {
      String eventId = eventDetector.eventDetectorId;
      String config = eventDetector.config != null
              ? eventDetector.config
              : "";
      DriveEventType eventType = eventDetector.eventType;
      if (eventType == DriveEventType.OverSpeeding) {
        if (cdetectorlibJNI.sbbbf9d0(eventId)) {
          boolean isProd = Boolean.TRUE.equals(eventDetector.isProd);
          this.eventReporter.startDetectorWithParams(eventId, config, isProd, speedingParams);
        } else {
          this.eventReporter.startDetector(eventId, Boolean.TRUE.equals(eventDetector.isProd), config);
        }
      } else if (eventType == DriveEventType.StopSignViolation) {
        String driverId = GallevoCore.getInstance(this.context).getDriverId();
        this.detectors.add(new StopSignViolationDetector(this.context, driverId,
                GallevoBaseApi.peekInstance().getDriveManagerStore(),
                eventSink, timestamp, Boolean.TRUE.equals(eventDetector.isProd)));
      } else {
        if (eventType.equals(DriveEventType.Accident)) {
          // Accident detectors explicitly marked as non-prod are skipped.
          if (Boolean.FALSE.equals(eventDetector.isProd)) {
            return;
          }
          // The motion manager is shared across Accident entries: only the first creates and
          // starts it, and a null isProd still gets here because only an explicit FALSE returns
          // early.
          if (this.accidentDetector == null) {
            this.accidentDetector = new CollisionMotionManager(this.context, this.eventReporter);
            this.accidentDetector.startMotionUpdates();
          }
        }
        // Accident entries reach this call too, after the motion manager is running.
        this.eventReporter.startDetector(eventId, Boolean.TRUE.equals(eventDetector.isProd), config);
      }
    }
  }

  public List<TripEventListener> getDetectors() {
    // Read-only view backed by the live list, so later start and stop calls show through it, while
    // callers cannot add or remove detectors.
    return Collections.unmodifiableList(this.detectors);
  }
}
