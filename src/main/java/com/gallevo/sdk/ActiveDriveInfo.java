package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The drive in progress.
 */
public class ActiveDriveInfo implements Parcelable {
    public String driveId;
    public String trackingId;
    public String sessionId;
    public long startTimeMillis;
    public double currentSpeed;
    public double distanceMeters;
    public LocationPoint currentLocation;
    public int insurancePeriod;

    public ActiveDriveInfo() {
    }

    /**
     * Same order as writeToParcel. A field read out of place shifts every field after it.
     */
    protected ActiveDriveInfo(Parcel in) {
        this.driveId = in.readString();
        this.trackingId = in.readString();
        this.sessionId = in.readString();
        this.startTimeMillis = in.readLong();
        this.currentSpeed = in.readDouble();
        this.distanceMeters = in.readDouble();
        // The class loader lets LocationPoint be found when the parcel is read.
        this.currentLocation = in.readParcelable(LocationPoint.class.getClassLoader());
        
        // insurancePeriod comes last, after the location, in both methods.
        this.insurancePeriod = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.driveId);
        dest.writeString(this.trackingId);
        dest.writeString(this.sessionId);
        dest.writeLong(this.startTimeMillis);
        dest.writeDouble(this.currentSpeed);
        dest.writeDouble(this.distanceMeters);
        dest.writeParcelable(this.currentLocation, flags);
        dest.writeInt(this.insurancePeriod);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActiveDriveInfo> CREATOR = new Creator<ActiveDriveInfo>() {
        @Override
        public ActiveDriveInfo createFromParcel(Parcel in) {
            return new ActiveDriveInfo(in);
        }

        @Override
        public ActiveDriveInfo[] newArray(int size) {
            return new ActiveDriveInfo[size];
        }
    };

    @Override
    public String toString() {
        return "ActiveDriveInfo{" + "driveId=" + driveId + ", trackingId=" + trackingId + ", sessionId=" + sessionId + ", startTimeMillis=" + startTimeMillis + ", currentSpeed=" + currentSpeed + ", distanceMeters=" + distanceMeters + ", currentLocation=" + currentLocation + ", insurancePeriod=" + insurancePeriod + "}";
    }

}
