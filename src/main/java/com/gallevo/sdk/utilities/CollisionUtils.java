package com.gallevo.sdk.utilities;

import android.content.Context;

import androidx.annotation.Nullable;

import com.gallevo.sdk.GallevoAccidentConfidence;
import com.gallevo.sdk.GallevoVehicleType;
import com.gallevo.sdk.LocationPoint;
import com.gallevo.sdk.cdetectorlib.CCollisionEvent;
import com.gallevo.sdk.cdetectorlib.CEvent;
import com.gallevo.sdk.cdetectorlib.Level2;
import com.gallevo.sdk.cdetectorlib.TripEventType;
import com.gallevo.sdk.cdetectorlib.VehicleType;
import com.gallevo.sdk.data.DeviceInfo;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.detection.AccuracyLevel;
import com.gallevo.sdk.detection.DriveEventType;
import com.gallevo.sdk.detection.GallevoCore;
import com.gallevo.sdk.detection.SdkConfig;
import com.gallevo.sdk.detection.UploadMode2;


/**
 * Conversions between the SDK's events and the native detector's events, and the rules about
 * which collision and event detectors may run.
 */
public final class CollisionUtils {
    /** Detector ids used when the configuration names none. */
    public static final String[] ALLOWED_IDS = {
            "sdk_collision_v2", "sdk_hard_brake_v1", "sdk_aggressive_acceleration_v1", "sdk_hard_turn_v1",
            "sdk_phone_use_v1", "sdk_phone_tap_v2", "sdk_speeding_v1", "sdk_stop_sign_v1"
    };

    private CollisionUtils() {
    }

    /**
     * Null and empty give false. Any other id starting with "sdk_" is accepted, whether or not it
     * is listed.
     */
    public static boolean isValidDetector(@Nullable String detectorId) {
        if (detectorId == null || detectorId.isEmpty()) {
            return false;
        }
        for (String id : ALLOWED_IDS) {
            if (id.equals(detectorId)) {
                return true;
            }
        }
        return detectorId.startsWith("sdk_");
    }

    /**
     * Crash counts as a collision here, alongside Accident and NearAccident.
     */
    public static boolean isCollisionEvent(Event event) {
        return event.eventType == DriveEventType.Accident || event.eventType == DriveEventType.NearAccident
                || event.eventType == DriveEventType.Crash;
    }

    /** Collision detection runs when the configuration's accident config asks for it. */
    public static boolean isCollisionEnabled(Context context) {
        // A null at any level of the config chain means disabled, including before any config has
        // been loaded.
        SdkConfig config = GallevoCore.getInstance(context).getSdkConfig();
        return config != null && config.eventDetectionConfig != null && config.eventDetectionConfig.v4Config != null
                && config.eventDetectionConfig.v4Config.accidentConfig != null;
    }

    /** An event type is detected on devices with motion sensors, and collisions only when enabled. */
    public static boolean isEventTypeEnabled(DriveEventType type, @Nullable DeviceInfo deviceInfo, Context context) {
        // Collision types depend only on the config, not on sensors. OverSpeeding and
        // StopSignViolation are enabled even without an accelerometer and a gyroscope.
        if (type == DriveEventType.Accident || type == DriveEventType.NearAccident) {
            return isCollisionEnabled(context);
        }
        return DeviceUtils.hasMotionSensors(context) || type == DriveEventType.OverSpeeding
                || type == DriveEventType.StopSignViolation;
    }

    /**
     * Only LOW and HIGH map to a level. Null and any other severity give Unknown.
     */
    public static AccuracyLevel toAccuracyLevel(@Nullable CCollisionEvent.CollisionSeverity severity) {
        if (severity == null) {
            return AccuracyLevel.Unknown;
        }
        switch (severity) {
            case LOW:
                return AccuracyLevel.Low;
            case HIGH:
                return AccuracyLevel.High;
            default:
                return AccuracyLevel.Unknown;
        }
    }

    /**
     * Anything but HIGH or LOW, including null, gives INVALID.
     */
    public static GallevoAccidentConfidence toConfidence(@Nullable Level2 level) {
        if (level == Level2.HIGH) {
            return GallevoAccidentConfidence.HIGH;
        }
        if (level == Level2.LOW) {
            return GallevoAccidentConfidence.LOW;
        }
        return GallevoAccidentConfidence.INVALID;
    }

    /**
     * Everything but MOTORCYCLE, including null, is detected as a car.
     */
    public static VehicleType toNativeVehicleType(@Nullable GallevoVehicleType vehicle) {
        return vehicle == GallevoVehicleType.MOTORCYCLE ? VehicleType.Motorcycle : VehicleType.Car;
    }

    /** Unknown vehicles are detected as cars. */
    public static VehicleType toVehicleTypeCode(@Nullable VehicleType vehicleType) {
        return vehicleType == null || vehicleType == VehicleType.Unknown ? VehicleType.Car : vehicleType;
    }

    @Nullable
    public static TripEventType toTripEventType(@Nullable DriveEventType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case AggressiveAcceleration:
                return TripEventType.AggressiveAcceleration;
            case DeviceInMount:
                return TripEventType.DeviceInMount;
            case HardBrake:
                return TripEventType.HardBrake;
            case OverSpeeding:
                return TripEventType.OverSpeeding;
            case PhoneUse:
                return TripEventType.PhoneUse;
            case Accident:
                return TripEventType.Collision;
            case NearAccident:
                return TripEventType.NearCollision;
            case HardTurn:
                return TripEventType.HardTurn;
            case PhoneTap:
                return TripEventType.PhoneTap;
            case StopSignViolation:
                return TripEventType.StopSignViolation;
            case HandsFreePhoneCall:
                return TripEventType.HandsFreePhoneCall;
            case PassiveDistraction:
                return TripEventType.PassiveDistraction;
            default:
                return null;
        }
    }

    /**
     * Null and unmapped native types become Debug. A Crash event sent as Unknown therefore comes
     * back as Debug, not Crash.
     */
    public static DriveEventType toDriveEventType(@Nullable TripEventType type) {
        if (type == null) {
            return DriveEventType.Debug;
        }
        switch (type) {
            case AggressiveAcceleration:
                return DriveEventType.AggressiveAcceleration;
            case DeviceInMount:
                return DriveEventType.DeviceInMount;
            case HardBrake:
                return DriveEventType.HardBrake;
            case OverSpeeding:
                return DriveEventType.OverSpeeding;
            case PhoneUse:
                return DriveEventType.PhoneUse;
            case Collision:
                return DriveEventType.Accident;
            case NearCollision:
                return DriveEventType.NearAccident;
            case HardTurn:
                return DriveEventType.HardTurn;
            case PhoneTap:
                return DriveEventType.PhoneTap;
            case StopSignViolation:
                return DriveEventType.StopSignViolation;
            case HandsFreePhoneCall:
                return DriveEventType.HandsFreePhoneCall;
            case PassiveDistraction:
                return DriveEventType.PassiveDistraction;
            default:
                return DriveEventType.Debug;
        }
    }

    /** The SDK event of a native event; shareable events are marked production events. */
    public static Event toEvent(CEvent cEvent, boolean canShareEvent) {
        // A missing native severity is stored as 0.
        return new Event.Builder(toDriveEventType(cEvent.getEventType()), cEvent.getEventDetectorId(),
                cEvent.getTimestamp(), canShareEvent)
                .setTimestampEnd(cEvent.getTimestampEnd())
                .setSeverity(cEvent.getSeverity() == null ? 0 : cEvent.getSeverity().getValue())
                .setData(cEvent.getData())
                .setStartLocation(cEvent.getLatitudeStart(), cEvent.getLongitudeStart())
                .setEndLocation(cEvent.getLatitudeEnd(), cEvent.getLongitudeEnd())
                .build();
    }

    public static Event fromNativeEvent(CEvent cEvent, boolean canShareEvent) {
        return toEvent(cEvent, canShareEvent);
    }

    /** The native event of an SDK event. */
    public static CEvent toNativeHandle(Event event) {
        TripEventType type = toTripEventType(event.eventType);
        // Types without a native counterpart are sent as Unknown. The integer severity is turned
        // back into a level through Level2.fromValue.
        return new CEvent(type == null ? TripEventType.Unknown : type, event.eventDetectorId, event.timestamp,
                event.timestampEnd, event.latitudeStart, event.longitudeStart, event.latitudeEnd, event.longitudeEnd,
                Level2.fromValue(event.severity), event.data);
    }

    public static CCollisionEvent toNativeEvent(Event event) {
        return new CCollisionEvent(toNativeHandle(event));
    }

    public static CCollisionEvent toCCollisionEvent(Event event) {
        return toNativeEvent(event);
    }

    public static CCollisionEvent toCollisionEvent(Event event) {
        return toNativeEvent(event);
    }

    /** A mock collision event at the given time and place with the given confidence. */
    public static Event createMockEvent(long timestamp, GallevoAccidentConfidence confidence,
                                        @Nullable LocationPoint location) {
        // Any confidence other than HIGH or LOW, such as INVALID, gives NOT_AVAILABLE.
        Level2 level = confidence == GallevoAccidentConfidence.HIGH ? Level2.HIGH
                : confidence == GallevoAccidentConfidence.LOW ? Level2.LOW : Level2.NOT_AVAILABLE;
        // Mock events are always shareable and always carry the detector id "mock_collision".
        Event.Builder builder = new Event.Builder(DriveEventType.Accident, "mock_collision", timestamp, true)
                .setSeverity(level.getValue());
        // With a location, start and end are the same point. Without one, neither location is set.
        if (location != null) {
            builder.setStartLocation(location.latitude, location.longitude);
            builder.setEndLocation(location.latitude, location.longitude);
        }
        return builder.build();
    }

    /** Sensor data is kept for production collisions, or for every collision in upload mode 2. */
    /**
     * Whether the sensor data around a collision event is kept for upload at the configured level:
     * All keeps every collision, HighSeverityNearAccident accidents and high severity near
     * accidents, Accident accidents only, NoUpload (or none) nothing.
     */
    public static boolean shouldSaveCollisionSensorData(Event event, @Nullable UploadMode2 uploadMode) {
        // Non-collision events and a null mode never keep sensor data.
        if (!isCollisionEvent(event) || uploadMode == null) {
            return false;
        }
        switch (uploadMode) {
            case All:
                return true;
            // A near accident counts here only at Level2.HIGH severity. Crash, although a
            // collision event, is kept only under All.
            case HighSeverityNearAccident:
                return event.eventType == DriveEventType.Accident
                        || (event.eventType == DriveEventType.NearAccident && event.severity == Level2.HIGH.getValue());
            case Accident:
                return event.eventType == DriveEventType.Accident;
            default:
                return false;
        }
    }

    /**
     * Example: session "s1" at timestamp 1000 gives "s1_1000"; a null session gives "1000".
     */
    public static String createAccidentId(long timestamp, @Nullable String sessionId) {
        return (sessionId == null ? "" : sessionId + "_") + timestamp;
    }

    /** The accident id in the event's JSON data, or one derived from its time and session. */
    public static String getAccidentId(long timestamp, @Nullable String sessionId) {
        return createAccidentId(timestamp, sessionId);
    }
}
