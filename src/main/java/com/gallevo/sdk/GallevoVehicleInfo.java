package com.gallevo.sdk;

/**
 * A vehicle the app associates with the driver, recognised by its Bluetooth address.
 */
public class GallevoVehicleInfo {
    public final String vehicleId;
    public final String bluetoothAddress;

    public GallevoVehicleInfo(String vehicleId, String bluetoothAddress) {
        this.vehicleId = vehicleId;
        this.bluetoothAddress = bluetoothAddress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GallevoVehicleInfo)) return false;
        GallevoVehicleInfo that = (GallevoVehicleInfo) o;
        // Both fields must be non-null. Two entries are equal only when both the id and the
        // address match.
        return vehicleId.equals(that.vehicleId) && bluetoothAddress.equals(that.bluetoothAddress);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal entries hash equally.
        return vehicleId.hashCode() * 31 + bluetoothAddress.hashCode();
    }
}
