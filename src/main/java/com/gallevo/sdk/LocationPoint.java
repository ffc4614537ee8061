package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A location reported to the app.
 */
public class LocationPoint implements Parcelable {
    /**
     * Both fields are public and mutable; the no-argument constructor leaves them at 0.0.
     */
    public double latitude;
    public double longitude;

    public LocationPoint() {
    }

    public LocationPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Latitude then longitude, the order in which writeToParcel writes them.
     */
    protected LocationPoint(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationPoint> CREATOR = new Creator<LocationPoint>() {
        @Override
        public LocationPoint createFromParcel(Parcel in) {
            return new LocationPoint(in);
        }

        @Override
        public LocationPoint[] newArray(int size) {
            return new LocationPoint[size];
        }
    };

    @Override
    public String toString() {
        return "LocationPoint{" + "latitude=" + latitude + ", longitude=" + longitude + "}";
    }

}
