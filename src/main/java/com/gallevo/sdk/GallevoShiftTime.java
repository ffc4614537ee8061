package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point of a business hours shift: weekday, hour of day (0-23) and minute, in the shift's time
 * zone.
 */
public class GallevoShiftTime implements Parcelable {
    public final GallevoDayOfWeek dayOfWeek;
    /**
     * Hour is 0-23 and minute 0-59 by convention; the constructor checks neither.
     */
    public final int hour;
    public final int minute;

    public GallevoShiftTime(GallevoDayOfWeek dayOfWeek, int hour, int minute) {
        this.dayOfWeek = dayOfWeek;
        this.hour = hour;
        this.minute = minute;
    }

    protected GallevoShiftTime(Parcel in) {
        // The day is parcelled by name, so valueOf throws on a name that is not a GallevoDayOfWeek
        // constant.
        this.dayOfWeek = GallevoDayOfWeek.valueOf(in.readString());
        this.hour = in.readInt();
        this.minute = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dayOfWeek.name());
        dest.writeInt(hour);
        dest.writeInt(minute);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GallevoShiftTime> CREATOR = new Creator<GallevoShiftTime>() {
        @Override
        public GallevoShiftTime createFromParcel(Parcel in) {
            return new GallevoShiftTime(in);
        }

        @Override
        public GallevoShiftTime[] newArray(int size) {
            return new GallevoShiftTime[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GallevoShiftTime)) return false;
        GallevoShiftTime that = (GallevoShiftTime) o;
        return hour == that.hour && minute == that.minute && dayOfWeek == that.dayOfWeek;
    }

    @Override
    public int hashCode() {
        // Minute is added last, so MONDAY 9:30 and MONDAY 9:31 hash exactly 1 apart.
        return (dayOfWeek.hashCode() * 31 + hour) * 31 + minute;
    }

    @Override
    public String toString() {
        return "GallevoShiftTime{" + dayOfWeek + " " + hour + ":" + minute + "}";
    }
}
