package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A drive reported at its end, before analysis (score -1).
 */
public class EstimatedDriveInfo extends DriveInfo {

    public EstimatedDriveInfo() {
    }

    /**
     * This class has no fields of its own, so its parcel layout is DriveInfo's.
     */
    protected EstimatedDriveInfo(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Has its own CREATOR, so reading gives an EstimatedDriveInfo rather than another DriveInfo
     * subclass.
     */
    public static final Creator<EstimatedDriveInfo> CREATOR = new Creator<EstimatedDriveInfo>() {
        @Override
        public EstimatedDriveInfo createFromParcel(Parcel in) {
            return new EstimatedDriveInfo(in);
        }

        @Override
        public EstimatedDriveInfo[] newArray(int size) {
            return new EstimatedDriveInfo[size];
        }
    };

    @Override
    public String toString() {
        return "EstimatedDriveInfo{" + "}";
    }

}
