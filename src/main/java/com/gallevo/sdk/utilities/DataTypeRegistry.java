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
import com.gallevo.sdk.detection.DataPointType;

import java.util.ArrayList;

public class DataTypeRegistry {
    /**
     * The lists are returned by the getters without copying, so callers can modify the registry.
     */
    private static ArrayList<Class<? extends DataPoint>> supportedClasses;
    private static ArrayList<DataPointType> supportedTypes;

    static {
        // This set differs from supportedTypes; HighFreqGps, Trip and others have a class here but
        // no type entry there.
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

        // The type list includes TripSummary and GeoFence but not Event or AccidentSummary, which
        // typeForClass can still return.
        supportedTypes = new ArrayList<>();
        supportedTypes.add(DataPointType.Driver);
        supportedTypes.add(DataPointType.GPS);
        supportedTypes.add(DataPointType.Motion);
        supportedTypes.add(DataPointType.RecognizedActivity);
        supportedTypes.add(DataPointType.TripSummary);
        supportedTypes.add(DataPointType.AccidentRawAccelerometer);
        supportedTypes.add(DataPointType.SdkLog);
        supportedTypes.add(DataPointType.ClientSnapshot);
        supportedTypes.add(DataPointType.TripFeedback);
        supportedTypes.add(DataPointType.EventFeedback);
        supportedTypes.add(DataPointType.InsurancePeriodEvent);
        supportedTypes.add(DataPointType.PhoneScreenTap);
        supportedTypes.add(DataPointType.AccidentMotion);
        supportedTypes.add(DataPointType.Barometer);
        supportedTypes.add(DataPointType.GeoFence);
        supportedTypes.add(DataPointType.SdkHealth);
        supportedTypes.add(DataPointType.PauseTrackingInfo);
        supportedTypes.add(DataPointType.DistractedDrivingPhoneState);
    }

    public final static int DEFAULT_CODE = 0;
    public static ArrayList<Class<? extends DataPoint>> getSupportedClasses() {
        return supportedClasses;
    }

    public static Class<? extends DataPoint> classForType(DataPointType t) {
        // Maps by the ordinal position of the type.
        switch (t.ordinal()) {
            // Ordinals 0 and 16 both map to TripSummary.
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
            // Ordinals without a case, such as 2, 9 and 11, map to null.
            default:
                return null;
        }
    }

    /**
     * The mapping is not one-to-one: GPS and HighFreqGps both give GPS, and Trip and TripSummary
     * both give TripSummary.
     */
    public static DataPointType typeForClass(Class<? extends DataPoint> klass) {
        if (klass == ClientSnapshot.class) return DataPointType.ClientSnapshot;
        if (klass == Driver.class) return DataPointType.Driver;
        if (klass == Event.class) return DataPointType.Event;
        if (klass == GPS.class) return DataPointType.GPS;
        if (klass == HighFreqGps.class) return DataPointType.GPS;
        if (klass == Motion.class) return DataPointType.Motion;
        if (klass == AccidentMotion.class) return DataPointType.AccidentMotion;
        if (klass == Trip.class) return DataPointType.TripSummary;
        if (klass == RecognizedActivity.class) return DataPointType.RecognizedActivity;
        if (klass == AccidentRawAccelerometer.class) return DataPointType.AccidentRawAccelerometer;
        if (klass == SdkLog.class) return DataPointType.SdkLog;
        if (klass == TripSummary.class) return DataPointType.TripSummary;
        if (klass == AccidentSummary.class) return DataPointType.AccidentSummary;
        if (klass == TripFeedback.class) return DataPointType.TripFeedback;
        if (klass == EventFeedback.class) return DataPointType.EventFeedback;
        if (klass == InsurancePeriodEvent.class) return DataPointType.InsurancePeriodEvent;
        if (klass == PhoneScreenTap.class) return DataPointType.PhoneScreenTap;
        if (klass == Barometer.class) return DataPointType.Barometer;
        if (klass == GeofenceBreach.class) return DataPointType.GeoFence;
        if (klass == SdkHealth.class) return DataPointType.SdkHealth;
        if (klass == PauseTrackingInfo.class) return DataPointType.PauseTrackingInfo;
        if (klass == DistractedDrivingPhoneState.class) return DataPointType.DistractedDrivingPhoneState;
        // Classes not listed, such as Vehicle or ScannedBeaconInfo, give null even though they
        // appear in supportedClasses.
        return null;
    }

    public static ArrayList<DataPointType> getSupportedTypes() {
        return supportedTypes;
    }
}
