/*
 * Holds the fixed tables that relate SDK data classes to event types. A static initializer fills
 * two lists once at class load, one of 31 data classes and one of 18 event types, and the getters
 * hand out those same shared lists. classForType maps an event type to a class by its ordinal, and
 * typeForClass maps a class back by exact class identity. The two are not inverses: several
 * classes share a type, and many registered classes have no type at all.
 */
package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.AccidentMotion;
import com.gallevo.sdk.data.AccidentRawAccelerometer;
import com.gallevo.sdk.data.AccidentSummary;
import com.gallevo.sdk.data.Barometer;
import com.gallevo.sdk.data.ClientSnapshot;
import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.data.DetectorInfo;
import com.gallevo.sdk.data.DistractedDrivingPhoneState;
import com.gallevo.sdk.data.Driver;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.GPSDerivedFeature;
import com.gallevo.sdk.data.GeofenceBreach;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.InsurancePeriodEvent;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.PartialTrip;
import com.gallevo.sdk.data.PauseTrackingInfo;
import com.gallevo.sdk.data.PhoneScreenTap;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.data.ScannedBeaconInfo;
import com.gallevo.sdk.data.SdkHealth;
import com.gallevo.sdk.data.SdkLog;
import com.gallevo.sdk.data.SpeedLimitDataPoint;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.data.TripAdditionalInfo;
import com.gallevo.sdk.data.TripInsight;
import com.gallevo.sdk.data.TripSummary;
import com.gallevo.sdk.data.TripTimestampPoint;
import com.gallevo.sdk.data.TripTrail;
import com.gallevo.sdk.data.Vehicle;
import com.gallevo.sdk.data.GallevoBluetoothDevice;
import com.gallevo.sdk.data.feedback.EventFeedback;
import com.gallevo.sdk.data.feedback.TripFeedback;
import com.gallevo.sdk.detection.EventType;

import java.util.ArrayList;

public class DataTypeRegistry {
    /**
     * Callers iterate in the insertion order below. Entries are not de-duplicated, so adding a
     * class twice lists it twice.
     */
    private static ArrayList<Class<? extends DataPoint>> supportedClasses;
    private static ArrayList<EventType> supportedTypes;

    static {
        supportedClasses = new ArrayList<>();
        supportedClasses.add(ClientSnapshot.class);
        supportedClasses.add(Driver.class);
        supportedClasses.add(Event.class);
        supportedClasses.add(GPS.class);
        supportedClasses.add(HighFreqGps.class);
        supportedClasses.add(Motion.class);
        supportedClasses.add(AccidentMotion.class);
        supportedClasses.add(Trip.class);
        supportedClasses.add(PartialTrip.class);
        supportedClasses.add(RecognizedActivity.class);
        supportedClasses.add(AccidentRawAccelerometer.class);
        supportedClasses.add(SdkLog.class);
        supportedClasses.add(TripTrail.class);
        supportedClasses.add(GPSDerivedFeature.class);
        supportedClasses.add(TripFeedback.class);
        supportedClasses.add(EventFeedback.class);
        supportedClasses.add(TripInsight.class);
        supportedClasses.add(InsurancePeriodEvent.class);
        supportedClasses.add(SpeedLimitDataPoint.class);
        supportedClasses.add(PhoneScreenTap.class);
        supportedClasses.add(Barometer.class);
        supportedClasses.add(TripAdditionalInfo.class);
        supportedClasses.add(DetectorInfo.class);
        supportedClasses.add(GeofenceBreach.class);
        supportedClasses.add(SdkHealth.class);
        supportedClasses.add(Vehicle.class);
        supportedClasses.add(GallevoBluetoothDevice.class);
        supportedClasses.add(TripTimestampPoint.class);
        supportedClasses.add(PauseTrackingInfo.class);
        supportedClasses.add(DistractedDrivingPhoneState.class);
        supportedClasses.add(ScannedBeaconInfo.class);

        // Only these 18 types are listed, though the mapping methods also handle types absent
        // here, such as Event and AccidentSummary.
        supportedTypes = new ArrayList<>();
        supportedTypes.add(EventType.Driver);
        supportedTypes.add(EventType.GPS);
        supportedTypes.add(EventType.Motion);
        supportedTypes.add(EventType.RecognizedActivity);
        supportedTypes.add(EventType.TripSummary);
        supportedTypes.add(EventType.AccidentRawAccelerometer);
        supportedTypes.add(EventType.SdkLog);
        supportedTypes.add(EventType.ClientSnapshot);
        supportedTypes.add(EventType.TripFeedback);
        supportedTypes.add(EventType.EventFeedback);
        supportedTypes.add(EventType.InsurancePeriodEvent);
        supportedTypes.add(EventType.PhoneScreenTap);
        supportedTypes.add(EventType.AccidentMotion);
        supportedTypes.add(EventType.Barometer);
        supportedTypes.add(EventType.GeoFence);
        supportedTypes.add(EventType.SdkHealth);
        supportedTypes.add(EventType.PauseTrackingInfo);
        supportedTypes.add(EventType.DistractedDrivingPhoneState);
    }

    public final static int DEFAULT_CODE = 0;
    /**
     * Returns the live static list, not a copy, so a caller that adds or removes entries changes
     * what every later caller sees.
     */
    public static ArrayList<Class<? extends DataPoint>> getSupportedClasses() {
        return supportedClasses;
    }

    public static Class<? extends DataPoint> classForType(EventType t) {
        // Maps by the ordinal position of the type.
        switch (t.ordinal()) {
            // Ordinals 0 and 16 both resolve to TripSummary.class, so two event types share one
            // class.
            case 0:
                return TripSummary.class;
            case 1:
                return Event.class;
            case 3:
                return Motion.class;
            case 4:
                return GPS.class;
            case 5:
                return GeofenceBreach.class;
            case 6:
                return Driver.class;
            case 7:
                return ClientSnapshot.class;
            case 8:
                return RecognizedActivity.class;
            case 10:
                return AccidentMotion.class;
            case 13:
                return AccidentRawAccelerometer.class;
            case 15:
                return SdkLog.class;
            case 16:
                return TripSummary.class;
            case 17:
                return AccidentSummary.class;
            case 20:
                return TripFeedback.class;
            case 21:
                return EventFeedback.class;
            case 25:
                return InsurancePeriodEvent.class;
            case 26:
                return PhoneScreenTap.class;
            case 28:
                return Barometer.class;
            case 30:
                return SdkHealth.class;
            case 31:
                return PauseTrackingInfo.class;
            case 32:
                return DistractedDrivingPhoneState.class;
            default:
                return null;
        }
    }

    /**
     * Compares Class objects with ==, so only the exact class matches and a subclass returns null.
     * A null argument matches nothing and also returns null.
     */
    public static EventType typeForClass(Class<? extends DataPoint> klass) {
        if (klass == ClientSnapshot.class) return EventType.ClientSnapshot;
        if (klass == Driver.class) return EventType.Driver;
        if (klass == Event.class) return EventType.Event;
        if (klass == GPS.class) return EventType.GPS;
        // HighFreqGps and GPS both map to the GPS type, so the class cannot be recovered from the
        // type alone.
        if (klass == HighFreqGps.class) return EventType.GPS;
        if (klass == Motion.class) return EventType.Motion;
        if (klass == AccidentMotion.class) return EventType.AccidentMotion;
        // Trip and TripSummary both map to TripSummary, and classForType has no case that returns
        // Trip.class.
        if (klass == Trip.class) return EventType.TripSummary;
        if (klass == RecognizedActivity.class) return EventType.RecognizedActivity;
        if (klass == AccidentRawAccelerometer.class) return EventType.AccidentRawAccelerometer;
        if (klass == SdkLog.class) return EventType.SdkLog;
        if (klass == TripSummary.class) return EventType.TripSummary;
        if (klass == AccidentSummary.class) return EventType.AccidentSummary;
        if (klass == TripFeedback.class) return EventType.TripFeedback;
        if (klass == EventFeedback.class) return EventType.EventFeedback;
        if (klass == InsurancePeriodEvent.class) return EventType.InsurancePeriodEvent;
        if (klass == PhoneScreenTap.class) return EventType.PhoneScreenTap;
        if (klass == Barometer.class) return EventType.Barometer;
        if (klass == GeofenceBreach.class) return EventType.GeoFence;
        if (klass == SdkHealth.class) return EventType.SdkHealth;
        if (klass == PauseTrackingInfo.class) return EventType.PauseTrackingInfo;
        if (klass == DistractedDrivingPhoneState.class) return EventType.DistractedDrivingPhoneState;
        // Registered classes without a branch above, such as PartialTrip, Vehicle or
        // ScannedBeaconInfo, fall through to null.
        return null;
    }

    /**
     * Like getSupportedClasses, returns the shared list itself.
     */
    public static ArrayList<EventType> getSupportedTypes() {
        return supportedTypes;
    }
}
