package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A drive that resumes after a gap, as reported to the app.
 */
public class DriveResumeInfo implements Parcelable {
    public String driveId;
    public String trackingId;
    public String sessionId;
    public long startTimeMillis;
    public long driveGapStartTimestampMillis;
    public long driveGapEndTimestampMillis;
    public int insurancePeriod;

    public DriveResumeInfo() {
    }

    /**
     * Same order as writeToParcel. A field read out of place shifts every field after it.
     */
    protected DriveResumeInfo(Parcel in) {
        this.driveId = in.readString();
        this.trackingId = in.readString();
        this.sessionId = in.readString();
        this.startTimeMillis = in.readLong();
        // Gap start comes before gap end in both methods.
        this.driveGapStartTimestampMillis = in.readLong();
        this.driveGapEndTimestampMillis = in.readLong();
        
        // insurancePeriod comes last in both methods.
        this.insurancePeriod = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.driveId);
        dest.writeString(this.trackingId);
        dest.writeString(this.sessionId);
        dest.writeLong(this.startTimeMillis);
        dest.writeLong(this.driveGapStartTimestampMillis);
        dest.writeLong(this.driveGapEndTimestampMillis);
        dest.writeInt(this.insurancePeriod);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DriveResumeInfo> CREATOR = new Creator<DriveResumeInfo>() {
        @Override
        public DriveResumeInfo createFromParcel(Parcel in) {
            return new DriveResumeInfo(in);
        }

        @Override
        public DriveResumeInfo[] newArray(int size) {
            return new DriveResumeInfo[size];
        }
    };

    @Override
    public String toString() {
        return "DriveResumeInfo{" + "driveId=" + driveId + ", trackingId=" + trackingId + ", sessionId=" + sessionId + ", startTimeMillis=" + startTimeMillis + ", driveGapStartTimestampMillis=" + driveGapStartTimestampMillis + ", driveGapEndTimestampMillis=" + driveGapEndTimestampMillis + ", insurancePeriod=" + insurancePeriod + "}";
    }

}
