package com.gallevo.sdk.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallevo.sdk.detection.MountType;
import com.gallevo.sdk.detection.SignalPeriod;
import com.gallevo.sdk.detection.TransportMode2;
import com.gallevo.sdk.detection.TripEventSource;
import com.gallevo.sdk.cdetectorlib.VehicleType;

import java.util.Map;
import java.util.TimeZone;

/**
 * One trip record: identifiers, analysis results, device details and classification, which are
 * copied, compared and uploaded as a unit.
 */
public class Trip extends DataPoint {
    // Defines the current state of the trip
    public TripState state;

    // Defines unique identifiers for a trip
    public String trackingId;
    public String sessionId;

    // Defines the results of trip analysis
    public double driveTime;
    public double distance;
    /**
     * -1.0 marks a value that has not been computed. The same applies to maxSpeed, pgrDistance,
     * mountFraction and extrapolatedDistance.
     */
    public double averageSpeed = -1.0;
    public double maxSpeed = -1.0;

    // Defines how accelerometer data is being sampled when collected
    public int accelerometerFrequency;

    // Defines the minimum drive speed
    public double minDriveSpeedMPS;

    // Defines the max time period of low speeds(defined by minDriveSpeedMPS) between two drive
    // episodes
    public int maxIdleTimeSeconds;

    // indicate if data comprising the trip is valid or not
    public boolean isValid = true;

    // Defines the insurance period of the trip
    public SignalPeriod insurancePeriod;

    // Indicates the transport mode for which the data is being collected
    /*
     * Deprecated
     */
    @Deprecated
    public @Nullable
    String tripType;

    // version 2 of transport mode classification
    public @Nullable
    TransportMode2 tripTypeV2;

    // Defines number of left turns in trip
    public int numLeftTurns;

    // Defines number of right turns in trip
    public int numRightTurns;

    // Defines the end time of the trip as a unix timestamp
    public long timestampEnd;

    // Defines the time at which the end of trip decision was reached
    public long tripEndDecisionTimestamp;

    // Defines the device details
    public String timezone = TimeZone.getDefault().getID();
    public String deviceMode;
    public String deviceType;
    public String deviceVersion;
    public String buildNumber;

    // Defines the reason for which trip has ended or started
    public String tripEndReason;
    public TripEventSource tripStartReason;

    // Defines the version of collection/analysis for the trip
    public int version = 2;

    // Defines the play services version in the device when the SDK collected/analyzed the trip
    public int playServicesVersion;

    // Defines the non-idle time in millis for the trip
    public long nonIdleTimeMillis;

    // Defines the country code where the trip was recorded
    public String countryCode;

    // Defines the pgr computed for the trip
    public double pgrDistance = -1.0;

    // represents mount fraction within the trip
    public double mountFraction = -1;

    // represents position of phone while the device was on vehicle for most of the trip
    public @NonNull
    MountType phonePosition = MountType.Unknown;

    // represents whether or not this trip was of a dedicated vehicle type
    public boolean isDedicatedVehicleType;

    public VehicleType vehicleType;

    // represents the extrapolated distance of this trip
    public double extrapolatedDistance = -1.0;

    // represents the latitude of the estimated start location of this trip
    public double estimatedStartLocationLatitude;

    // represents the longitude of the estimated start location of this trip
    public double estimatedStartLocationLongitude;

    public Trip() {
    }

    /**
     * A field-by-field copy of every declared field. Any new field must be added here, or copies
     * silently fall back to defaults. Reference fields are shared, not cloned.
     */
    public Trip(Trip other) {
        this.timestamp = other.timestamp;
        this.insurancePeriod = other.insurancePeriod;

        this.trackingId = other.trackingId;
        this.sessionId = other.sessionId;
        this.tripType = other.tripType;
        this.tripTypeV2 = other.tripTypeV2;
        this.timestampEnd = other.timestampEnd;
        this.tripEndDecisionTimestamp = other.tripEndDecisionTimestamp;
        this.timezone = other.timezone;
        this.deviceMode = other.deviceMode;
        this.deviceType = other.deviceType;
        this.deviceVersion = other.deviceVersion;
        this.buildNumber = other.buildNumber;
        this.driveTime = other.driveTime;
        this.distance = other.distance;
        this.averageSpeed = other.averageSpeed;
        this.maxSpeed = other.maxSpeed;
        this.accelerometerFrequency = other.accelerometerFrequency;
        this.minDriveSpeedMPS = other.minDriveSpeedMPS;
        this.maxIdleTimeSeconds = other.maxIdleTimeSeconds;
        this.tripEndReason = other.tripEndReason;
        this.tripStartReason = other.tripStartReason;
        this.isValid = other.isValid;
        this.state = other.state;
        this.nonIdleTimeMillis = other.nonIdleTimeMillis;
        this.countryCode = other.countryCode;
        this.version = other.version;
        this.playServicesVersion = other.playServicesVersion;
        this.numLeftTurns = other.numLeftTurns;
        this.numRightTurns = other.numRightTurns;
        this.pgrDistance = other.pgrDistance;
        this.mountFraction = other.mountFraction;
        this.phonePosition = other.phonePosition;
        this.isDedicatedVehicleType = other.isDedicatedVehicleType;
        this.vehicleType = other.vehicleType;
        this.extrapolatedDistance = other.extrapolatedDistance;
        this.estimatedStartLocationLatitude = other.estimatedStartLocationLatitude;
        this.estimatedStartLocationLongitude = other.estimatedStartLocationLongitude;
    }

    /**
     * Any non-Manual source counts as auto, including a null tripStartReason.
     */
    public boolean isAutoStart() {
        return this.tripStartReason != TripEventSource.Manual;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Trip)) return false;
        if (!super.equals(o)) return false;
        Trip trip = (Trip) o;
        if (timestampEnd != trip.timestampEnd) return false;
        if (tripEndDecisionTimestamp != trip.tripEndDecisionTimestamp) return false;
        if (Double.compare(trip.driveTime, driveTime) != 0) return false;
        if (Double.compare(trip.distance, distance) != 0) return false;
        if (Double.compare(trip.averageSpeed, averageSpeed) != 0) return false;
        if (Double.compare(trip.maxSpeed, maxSpeed) != 0) return false;
        if (accelerometerFrequency != trip.accelerometerFrequency) return false;
        if (Double.compare(trip.minDriveSpeedMPS, minDriveSpeedMPS) != 0) return false;
        if (maxIdleTimeSeconds != trip.maxIdleTimeSeconds) return false;
        if (isValid != trip.isValid) return false;
        if (nonIdleTimeMillis != trip.nonIdleTimeMillis) return false;
        if (version != trip.version) return false;
        if (playServicesVersion != trip.playServicesVersion) return false;
        if (numLeftTurns != trip.numLeftTurns) return false;
        if (numRightTurns != trip.numRightTurns) return false;
        if (Double.compare(trip.pgrDistance, pgrDistance) != 0) return false;
        if (Double.compare(trip.mountFraction, mountFraction) != 0) return false;
        if (isDedicatedVehicleType != trip.isDedicatedVehicleType) return false;
        if (Double.compare(trip.extrapolatedDistance, extrapolatedDistance) != 0) return false;
        if (Double.compare(trip.estimatedStartLocationLatitude, estimatedStartLocationLatitude) != 0) return false;
        if (Double.compare(trip.estimatedStartLocationLongitude, estimatedStartLocationLongitude) != 0) return false;
        // The nullable strings use a null-safe comparison, where both null counts as equal.
        if (trackingId != null ? !trackingId.equals(trip.trackingId) : trip.trackingId != null)
            return false;
        if (sessionId != null ? !sessionId.equals(trip.sessionId) : trip.sessionId != null)
            return false;
        if (insurancePeriod != trip.insurancePeriod) return false;
        if (tripType != null ? !tripType.equals(trip.tripType) : trip.tripType != null)
            return false;
        if (tripTypeV2 != trip.tripTypeV2) return false;
        if (timezone != null ? !timezone.equals(trip.timezone) : trip.timezone != null)
            return false;
        if (deviceMode != null ? !deviceMode.equals(trip.deviceMode) : trip.deviceMode != null)
            return false;
        if (deviceType != null ? !deviceType.equals(trip.deviceType) : trip.deviceType != null)
            return false;
        if (deviceVersion != null ? !deviceVersion.equals(trip.deviceVersion) :
                trip.deviceVersion != null)
            return false;
        if (buildNumber != null ? !buildNumber.equals(trip.buildNumber) : trip.buildNumber != null)
            return false;
        if (tripEndReason != null ? !tripEndReason.equals(trip.tripEndReason) :
                trip.tripEndReason != null)
            return false;
        if (tripStartReason != trip.tripStartReason) return false;
        if (state != trip.state) return false;
        if (countryCode != null ? !countryCode.equals(trip.countryCode) : trip.countryCode != null)
            return false;
        if (phonePosition != trip.phonePosition) return false;
        return vehicleType == trip.vehicleType;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (trackingId != null ? trackingId.hashCode() : 0);
        result = 31 * result + (sessionId != null ? sessionId.hashCode() : 0);
        result = 31 * result + (insurancePeriod != null ? insurancePeriod.hashCode() : 0);
        result = 31 * result + (tripType != null ? tripType.hashCode() : 0);
        result = 31 * result + (tripTypeV2 != null ? tripTypeV2.hashCode() : 0);
        result = 31 * result + (int) (timestampEnd ^ (timestampEnd >>> 32));
        result = 31 * result + (int) (tripEndDecisionTimestamp ^ (tripEndDecisionTimestamp >>> 32));
        result = 31 * result + (timezone != null ? timezone.hashCode() : 0);
        result = 31 * result + (deviceMode != null ? deviceMode.hashCode() : 0);
        result = 31 * result + (deviceType != null ? deviceType.hashCode() : 0);
        result = 31 * result + (deviceVersion != null ? deviceVersion.hashCode() : 0);
        result = 31 * result + (buildNumber != null ? buildNumber.hashCode() : 0);
        long temp;
        temp = Double.doubleToLongBits(driveTime);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(distance);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(averageSpeed);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(maxSpeed);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + accelerometerFrequency;
        temp = Double.doubleToLongBits(minDriveSpeedMPS);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + maxIdleTimeSeconds;
        result = 31 * result + (tripEndReason != null ? tripEndReason.hashCode() : 0);
        result = 31 * result + (tripStartReason != null ? tripStartReason.hashCode() : 0);
        result = 31 * result + (isValid ? 1 : 0);
        result = 31 * result + (state != null ? state.hashCode() : 0);
        result = 31 * result + (int) (nonIdleTimeMillis ^ (nonIdleTimeMillis >>> 32));
        result = 31 * result + (countryCode != null ? countryCode.hashCode() : 0);
        result = 31 * result + version;
        result = 31 * result + playServicesVersion;
        result = 31 * result + numLeftTurns;
        result = 31 * result + numRightTurns;
        temp = Double.doubleToLongBits(pgrDistance);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(mountFraction);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        // No null guard, because phonePosition is expected never to be null.
        result = 31 * result + phonePosition.hashCode();
        result = 31 * result + (isDedicatedVehicleType ? 1 : 0);
        result = 31 * result + (vehicleType != null ? vehicleType.hashCode() : 0);
        temp = Double.doubleToLongBits(extrapolatedDistance);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(estimatedStartLocationLatitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(estimatedStartLocationLongitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public Map<String, Object> asMapForUpload() {
        Map<String, Object> map = super.asMapForUpload();
        map.put("autoStart", this.isAutoStart());
        // Each removal relies on the base map using the field name as key. A renamed field would
        // leak into the upload.
        map.remove("state");
        map.remove("version");
        map.remove("tripEndDecisionTimestamp");
        map.remove("minDriveSpeedMPS");
        map.remove("isDedicatedVehicleType");
        map.remove("vehicleType");
        return map;
    }

    @Override
    public int uploadSizeBytes() {
        return 232;
    }

    public enum TripState {
        ENDED,
        ANALYZED
    }
}
