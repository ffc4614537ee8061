package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A waypoint of a drive: where and when.
 */
public class LocationPointWithTimestamp implements Parcelable {
    /**
     * May be null; writeParcelable and readParcelable carry the null through a parcel.
     */
    public LocationPoint location;
    /**
     * Milliseconds; the no-argument constructor leaves it at 0.
     */
    public long timestampMillis;

    public LocationPointWithTimestamp() {
    }

    public LocationPointWithTimestamp(LocationPoint location, long timestampMillis) {
        this.location = location;
        this.timestampMillis = timestampMillis;
    }

    /**
     * Location then timestamp, matching writeToParcel; change both together.
     */
    protected LocationPointWithTimestamp(Parcel in) {
        this.location = in.readParcelable(LocationPoint.class.getClassLoader());
        this.timestampMillis = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.location, flags);
        dest.writeLong(this.timestampMillis);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationPointWithTimestamp> CREATOR = new Creator<LocationPointWithTimestamp>() {
        @Override
        public LocationPointWithTimestamp createFromParcel(Parcel in) {
            return new LocationPointWithTimestamp(in);
        }

        @Override
        public LocationPointWithTimestamp[] newArray(int size) {
            return new LocationPointWithTimestamp[size];
        }
    };

    @Override
    public String toString() {
        return "LocationPointWithTimestamp{" + "location=" + location + ", timestampMillis=" + timestampMillis + "}";
    }

}
