package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Value object describing how a trip was tagged with a vehicle; equality, hash and parcel form all
 * cover exactly these three fields.
 */
public class GallevoVehicleTaggingDetails implements Parcelable {
    /*
    * vehicleId used to tag a vehicle to the trip.
    * */
    public String vehicleId;

    /*
    * Flag indicating if the trip was tagged by a vehicle due to the presence of BLE beacons.
    * */
    public boolean isTaggedByBeacon;

    /*
    * Flag indicating if the trip was tagged by a vehicle due to being in the vicinity of a BT stereo.
    * */
    public boolean isTaggedByBluetoothStereo;

    /*
    * @param vehicleId Id of the associated vehicle the trip was tagged with.
    * @param isTaggedByBeacon Flag indicating if the trip was tagged by a vehicle due to the
    *                         presence of BLE beacons.
    * @param isTaggedByBluetoothStereo Flag indicating if the trip was tagged by a vehicle due to
    *                                  being in the vicinity of a BT stereo.
    *
    * */
    public GallevoVehicleTaggingDetails(
            String vehicleId,
            boolean isTaggedByBeacon,
            boolean isTaggedByBluetoothStereo
    ) {
        this.vehicleId = vehicleId;
        this.isTaggedByBeacon = isTaggedByBeacon;
        this.isTaggedByBluetoothStereo = isTaggedByBluetoothStereo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass comparison rather than instanceof, so a subclass instance never equals a base
        // instance.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        GallevoVehicleTaggingDetails that = (GallevoVehicleTaggingDetails) o;

        if (isTaggedByBeacon != that.isTaggedByBeacon) {
            return false;
        }
        if (isTaggedByBluetoothStereo != that.isTaggedByBluetoothStereo) {
            return false;
        }
        // A null vehicleId equals only another null vehicleId.
        return vehicleId != null ? vehicleId.equals(that.vehicleId) : that.vehicleId == null;
    }

    @Override
    public int hashCode() {
        // Null vehicleId hashes as 0, matching equals treating two nulls as equal.
        int result = vehicleId != null ? vehicleId.hashCode() : 0;
        result = 31 * result + (isTaggedByBeacon ? 1 : 0);
        result = 31 * result + (isTaggedByBluetoothStereo ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "GallevoVehicleTaggingDetails{" +
                "vehicleId='" + vehicleId + '\'' +
                ", isTaggedByBeacon=" + isTaggedByBeacon +
                ", isTaggedByBluetoothStereo=" + isTaggedByBluetoothStereo +
                '}';
    }

    // Parcelable implementation
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly; reordering either side
        // silently swaps the two flags.
        dest.writeString(vehicleId);
        dest.writeByte((byte) (isTaggedByBeacon ? 1 : 0));
        dest.writeByte((byte) (isTaggedByBluetoothStereo ? 1 : 0));
    }

    public GallevoVehicleTaggingDetails(Parcel in) {
        vehicleId = in.readString();
        // Only a byte of exactly 1 reads back as true, mirroring writeToParcel, which writes 1 or
        // 0.
        isTaggedByBeacon = in.readByte() == 1;
        isTaggedByBluetoothStereo = in.readByte() == 1;
    }

    public static final Creator<GallevoVehicleTaggingDetails> CREATOR = new Creator<GallevoVehicleTaggingDetails>() {
        @Override
        public GallevoVehicleTaggingDetails createFromParcel(Parcel in) {
            return new GallevoVehicleTaggingDetails(in);
        }

        @Override
        public GallevoVehicleTaggingDetails[] newArray(int size) {
            return new GallevoVehicleTaggingDetails[size];
        }
    };
}
