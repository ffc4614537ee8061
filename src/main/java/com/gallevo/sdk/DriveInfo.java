package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A finished drive as reported to the app.
 */
public abstract class DriveInfo implements Parcelable {
    /**
     * Abstract with no CREATOR. Each subclass reads it back through its own.
     */
    public String driveId;
    public String trackingId;
    public String sessionId;
    public long startTimeMillis;
    public long endTimeMillis;
    public double averageSpeed;
    public double maxSpeed;
    public double distanceMeters;
    /**
     * These defaults apply to new instances only. Reading from a parcel replaces them, including
     * with a written null.
     */
    public GallevoDriveType driveType = GallevoDriveType.DRIVE;
    public GallevoPhonePosition phonePosition = GallevoPhonePosition.UNKNOWN;
    public GallevoUserMode userMode = GallevoUserMode.UNAVAILABLE;
    public GallevoVehicleType vehicleType = GallevoVehicleType.CAR;
    public GallevoDriveScore score = new GallevoDriveScore();
    public GallevoEventRatings eventRatings = new GallevoEventRatings();
    public GallevoVehicleTaggingDetails vehicleTaggingDetails;
    public List<LocationPointWithTimestamp> waypoints = new ArrayList<>();
    public List<GallevoEvent> events = new ArrayList<>();

    public DriveInfo() {
    }

    /**
     * Must read in the order writeToParcel writes. Subclasses call this first, so any fields of
     * their own must follow these.
     */
    protected DriveInfo(Parcel in) {
        this.driveId = in.readString();
        this.trackingId = in.readString();
        this.sessionId = in.readString();
        this.startTimeMillis = in.readLong();
        this.endTimeMillis = in.readLong();
        this.averageSpeed = in.readDouble();
        this.maxSpeed = in.readDouble();
        this.distanceMeters = in.readDouble();
        String driveTypeName = in.readString();
        // A null name gives a null field, not the default above.
        this.driveType = driveTypeName == null ? null : GallevoDriveType.valueOf(driveTypeName);
        String phonePositionName = in.readString();
        this.phonePosition = phonePositionName == null ? null : GallevoPhonePosition.valueOf(phonePositionName);
        String userModeName = in.readString();
        this.userMode = userModeName == null ? null : GallevoUserMode.valueOf(userModeName);
        String vehicleTypeName = in.readString();
        this.vehicleType = vehicleTypeName == null ? null : GallevoVehicleType.valueOf(vehicleTypeName);
        // Nested parcelables come back null when they were written as null.
        this.score = in.readParcelable(GallevoDriveScore.class.getClassLoader());
        this.eventRatings = in.readParcelable(GallevoEventRatings.class.getClassLoader());
        this.vehicleTaggingDetails = in.readParcelable(GallevoVehicleTaggingDetails.class.getClassLoader());
        // A list written as null comes back null rather than empty.
        this.waypoints = in.createTypedArrayList(LocationPointWithTimestamp.CREATOR);
        this.events = in.createTypedArrayList(GallevoEvent.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.driveId);
        dest.writeString(this.trackingId);
        dest.writeString(this.sessionId);
        dest.writeLong(this.startTimeMillis);
        dest.writeLong(this.endTimeMillis);
        dest.writeDouble(this.averageSpeed);
        dest.writeDouble(this.maxSpeed);
        dest.writeDouble(this.distanceMeters);
        dest.writeString(this.driveType == null ? null : this.driveType.name());
        dest.writeString(this.phonePosition == null ? null : this.phonePosition.name());
        dest.writeString(this.userMode == null ? null : this.userMode.name());
        dest.writeString(this.vehicleType == null ? null : this.vehicleType.name());
        dest.writeParcelable(this.score, flags);
        dest.writeParcelable(this.eventRatings, flags);
        dest.writeParcelable(this.vehicleTaggingDetails, flags);
        // Waypoints come before events, matching the read order.
        dest.writeTypedList(this.waypoints);
        dest.writeTypedList(this.events);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "DriveInfo{" + "driveId=" + driveId + ", trackingId=" + trackingId + ", sessionId=" + sessionId + ", startTimeMillis=" + startTimeMillis + ", endTimeMillis=" + endTimeMillis + ", averageSpeed=" + averageSpeed + ", maxSpeed=" + maxSpeed + ", distanceMeters=" + distanceMeters + ", driveType=" + driveType + ", phonePosition=" + phonePosition + ", userMode=" + userMode + ", vehicleType=" + vehicleType + ", score=" + score + ", eventRatings=" + eventRatings + ", vehicleTaggingDetails=" + vehicleTaggingDetails + ", waypoints=" + waypoints + ", events=" + events + "}";
    }

}
