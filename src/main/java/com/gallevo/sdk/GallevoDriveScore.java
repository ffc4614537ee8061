package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Score of a drive, 0-100; -1 until the drive is analyzed.
 */
public class GallevoDriveScore implements Parcelable {
    /**
     * -1 means not analyzed yet; check for it before treating the value as a 0-100 score.
     */
    public int gallevoScore = -1;

    public GallevoDriveScore() {
    }

    /**
     * Reads the single int that writeToParcel writes; the two must stay in step.
     */
    protected GallevoDriveScore(Parcel in) {
        this.gallevoScore = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.gallevoScore);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GallevoDriveScore> CREATOR = new Creator<GallevoDriveScore>() {
        @Override
        public GallevoDriveScore createFromParcel(Parcel in) {
            return new GallevoDriveScore(in);
        }

        @Override
        public GallevoDriveScore[] newArray(int size) {
            return new GallevoDriveScore[size];
        }
    };

    @Override
    public String toString() {
        return "GallevoDriveScore{" + "gallevoScore=" + gallevoScore + "}";
    }

}
