package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A drive reported after analysis, with score and ratings.
 */
public class AnalyzedDriveInfo extends DriveInfo {

    public AnalyzedDriveInfo() {
    }

    /**
     * This class has no fields of its own, so its parcel layout is DriveInfo's.
     */
    protected AnalyzedDriveInfo(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Has its own CREATOR, so reading gives an AnalyzedDriveInfo, not the abstract parent.
     */
    public static final Creator<AnalyzedDriveInfo> CREATOR = new Creator<AnalyzedDriveInfo>() {
        @Override
        public AnalyzedDriveInfo createFromParcel(Parcel in) {
            return new AnalyzedDriveInfo(in);
        }

        @Override
        public AnalyzedDriveInfo[] newArray(int size) {
            return new AnalyzedDriveInfo[size];
        }
    };

    @Override
    public String toString() {
        return "AnalyzedDriveInfo{" + "}";
    }

}
