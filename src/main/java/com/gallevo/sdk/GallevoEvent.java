package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An event detected during a drive.
 */
public class GallevoEvent implements Parcelable {
    public GallevoEventType eventType;
    public long startTimestampMillis;
    public long endTimestampMillis;
    public LocationPoint startLocation;
    public LocationPoint endLocation;

    public GallevoEvent() {
    }

    /**
     * Read order must match writeToParcel: type name, start and end times, then start and end
     * locations.
     */
    protected GallevoEvent(Parcel in) {
        String eventTypeName = in.readString();
        // A null type is written as a null string and read back as null; an unknown name makes
        // valueOf throw.
        this.eventType = eventTypeName == null ? null : GallevoEventType.valueOf(eventTypeName);
        this.startTimestampMillis = in.readLong();
        this.endTimestampMillis = in.readLong();
        // Either location may be null; writeParcelable and readParcelable carry the null through.
        this.startLocation = in.readParcelable(LocationPoint.class.getClassLoader());
        this.endLocation = in.readParcelable(LocationPoint.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.eventType == null ? null : this.eventType.name());
        dest.writeLong(this.startTimestampMillis);
        dest.writeLong(this.endTimestampMillis);
        dest.writeParcelable(this.startLocation, flags);
        dest.writeParcelable(this.endLocation, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GallevoEvent> CREATOR = new Creator<GallevoEvent>() {
        @Override
        public GallevoEvent createFromParcel(Parcel in) {
            return new GallevoEvent(in);
        }

        @Override
        public GallevoEvent[] newArray(int size) {
            return new GallevoEvent[size];
        }
    };

    @Override
    public String toString() {
        return "GallevoEvent{" + "eventType=" + eventType + ", startTimestampMillis=" + startTimestampMillis + ", endTimestampMillis=" + endTimestampMillis + ", startLocation=" + startLocation + ", endLocation=" + endLocation + "}";
    }

}
