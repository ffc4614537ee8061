package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One interval of a business hours shift, from start to end.
 */
public class GallevoShiftInterval implements Parcelable {
    public final GallevoShiftTime start;
    public final GallevoShiftTime end;

    public GallevoShiftInterval(GallevoShiftTime start, GallevoShiftTime end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Start then end, matching writeToParcel; a null endpoint is read back as null.
     */
    protected GallevoShiftInterval(Parcel in) {
        this.start = in.readParcelable(GallevoShiftTime.class.getClassLoader());
        this.end = in.readParcelable(GallevoShiftTime.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(start, flags);
        dest.writeParcelable(end, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GallevoShiftInterval> CREATOR = new Creator<GallevoShiftInterval>() {
        @Override
        public GallevoShiftInterval createFromParcel(Parcel in) {
            return new GallevoShiftInterval(in);
        }

        @Override
        public GallevoShiftInterval[] newArray(int size) {
            return new GallevoShiftInterval[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GallevoShiftInterval)) return false;
        GallevoShiftInterval that = (GallevoShiftInterval) o;
        // Both endpoints must be non-null, because equals and hashCode dereference them.
        return start.equals(that.start) && end.equals(that.end);
    }

    @Override
    public int hashCode() {
        // Built from the endpoints' own hashes, so intervals that are equal hash equally.
        return start.hashCode() * 31 + end.hashCode();
    }

    @Override
    public String toString() {
        return "GallevoShiftInterval{" + start + " - " + end + "}";
    }
}
