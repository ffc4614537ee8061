package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A business hours shift as the SDK's server sends it: its intervals, time zone, id and name.
 */
public class GallevoShiftDetail implements Parcelable {
    /**
     * Kept as passed by the public constructor; reading a parcel builds a fresh ArrayList instead.
     */
    public final List<GallevoShiftInterval> shiftIntervals;
    /**
     * Time zone that the interval times are expressed in.
     */
    public final String timeZone;
    public final String shiftId;
    public final String shiftName;

    public GallevoShiftDetail(List<GallevoShiftInterval> shiftIntervals, String timeZone,
                              String shiftId, String shiftName) {
        this.shiftIntervals = shiftIntervals;
        this.timeZone = timeZone;
        this.shiftId = shiftId;
        this.shiftName = shiftName;
    }

    /**
     * Reads in writeToParcel's order: intervals, time zone, id, then name.
     */
    protected GallevoShiftDetail(Parcel in) {
        this.shiftIntervals = new ArrayList<>();
        // A null list written by writeTypedList is read back as an empty list, not null.
        in.readTypedList(this.shiftIntervals, GallevoShiftInterval.CREATOR);
        this.timeZone = in.readString();
        this.shiftId = in.readString();
        this.shiftName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(shiftIntervals);
        dest.writeString(timeZone);
        dest.writeString(shiftId);
        dest.writeString(shiftName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GallevoShiftDetail> CREATOR = new Creator<GallevoShiftDetail>() {
        @Override
        public GallevoShiftDetail createFromParcel(Parcel in) {
            return new GallevoShiftDetail(in);
        }

        @Override
        public GallevoShiftDetail[] newArray(int size) {
            return new GallevoShiftDetail[size];
        }
    };

    @Override
    public String toString() {
        return "GallevoShiftDetail{shiftName=" + shiftName + ", shiftId=" + shiftId
                + ", timeZone=" + timeZone + ", shiftIntervals=" + shiftIntervals + "}";
    }
}
