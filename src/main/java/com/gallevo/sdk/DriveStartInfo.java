package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The start of a drive as reported to the app.
 */
public class DriveStartInfo implements Parcelable {
    public String driveId;
    public String trackingId;
    public String sessionId;
    public long startTimeMillis;
    public int insurancePeriod;
    public LocationPoint startLocation;

    public DriveStartInfo() {
    }

    /**
     * Same order as writeToParcel. A field read out of place shifts every field after it.
     */
    protected DriveStartInfo(Parcel in) {
        this.driveId = in.readString();
        this.trackingId = in.readString();
        this.sessionId = in.readString();
        this.startTimeMillis = in.readLong();
        
        // insurancePeriod comes before startLocation here, as in writeToParcel.
        this.insurancePeriod = in.readInt();
        // The class loader lets LocationPoint be found when the parcel is read.
        this.startLocation = in.readParcelable(LocationPoint.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.driveId);
        dest.writeString(this.trackingId);
        dest.writeString(this.sessionId);
        dest.writeLong(this.startTimeMillis);
        dest.writeInt(this.insurancePeriod);
        dest.writeParcelable(this.startLocation, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DriveStartInfo> CREATOR = new Creator<DriveStartInfo>() {
        @Override
        public DriveStartInfo createFromParcel(Parcel in) {
            return new DriveStartInfo(in);
        }

        @Override
        public DriveStartInfo[] newArray(int size) {
            return new DriveStartInfo[size];
        }
    };

    @Override
    public String toString() {
        return "DriveStartInfo{" + "driveId=" + driveId + ", trackingId=" + trackingId + ", sessionId=" + sessionId + ", startTimeMillis=" + startTimeMillis + ", insurancePeriod=" + insurancePeriod + ", startLocation=" + startLocation + "}";
    }

}
