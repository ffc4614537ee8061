/*
 * Describes the vehicle a trip is attributed to and how it was identified: through a Bluetooth
 * stereo, a beacon, or both. asMapForUpload sends the id and both tag flags, and nests the
 * beacon's UUID and major and minor numbers only when the beacon flag is set. The two
 * connected-vehicle ids take part in equals and hashCode but are never put in the upload map.
 */
package com.gallevo.sdk.data;

import java.util.HashMap;
import java.util.Map;

public class Vehicle extends DataPoint {
    public String vehicleId;
    public String connectedBluetoothStereoVehicleId;
    public String connectedBeaconVehicleId;
    public boolean isTaggedByBluetoothStereo;
    public boolean isTaggedByBeacon;
    public String beaconUuid;
    public int beaconMajor;
    public int beaconMinor;

    @Override
    public Map<String, Object> asMapForUpload() {
        Map<String, Object> result = new HashMap<String, Object>();
        // timestamp is inherited from DataPoint.
        result.put("timestamp", this.timestamp);
        // Put into the map even when it is null.
        result.put("vehicleId", this.vehicleId);
        result.put("isTaggedByBluetoothStereo", this.isTaggedByBluetoothStereo);
        result.put("isTaggedByBeacon", this.isTaggedByBeacon);
        // The beacon fields are left out of the upload unless this flag is true, even when they
        // hold values, but they still take part in equals.
        if (isTaggedByBeacon) {
            Map<String, Object> beaconDataResult = new HashMap<>();
            beaconDataResult.put("uuid", this.beaconUuid);
            // Inside the nested map the keys become majorId and minorId.
            beaconDataResult.put("majorId", this.beaconMajor);
            beaconDataResult.put("minorId", this.beaconMinor);
            result.put("beaconInfo", beaconDataResult);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;

        Vehicle that = (Vehicle) o;

        // Primitive flags and numbers are checked before the nullable strings, and two strings
        // match when both are null.
        if (isTaggedByBluetoothStereo != that.isTaggedByBluetoothStereo)
            return false;
        if (isTaggedByBeacon != that.isTaggedByBeacon)
            return false;
        if (beaconMajor != that.beaconMajor)
            return false;
        if (beaconMinor != that.beaconMinor)
            return false;
        if (vehicleId != null ? !vehicleId.equals(that.vehicleId) : that.vehicleId != null)
            return false;
        if (connectedBluetoothStereoVehicleId != null ? !connectedBluetoothStereoVehicleId.equals(that.connectedBluetoothStereoVehicleId) : that.connectedBluetoothStereoVehicleId != null)
            return false;
        if (connectedBeaconVehicleId != null ? !connectedBeaconVehicleId.equals(that.connectedBeaconVehicleId) : that.connectedBeaconVehicleId != null)
            return false;
        return beaconUuid != null ? beaconUuid.equals(that.beaconUuid) : that.beaconUuid == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null string contributes 0, matching the null-tolerant string checks in equals.
        result = 31 * result + (vehicleId != null ? vehicleId.hashCode() : 0);
        result = 31 * result + (connectedBluetoothStereoVehicleId != null ? connectedBluetoothStereoVehicleId.hashCode() : 0);
        result = 31 * result + (connectedBeaconVehicleId != null ? connectedBeaconVehicleId.hashCode() : 0);
        result = 31 * result + (isTaggedByBluetoothStereo ? 1 : 0);
        result = 31 * result + (isTaggedByBeacon ? 1 : 0);
        result = 31 * result + (beaconUuid != null ? beaconUuid.hashCode() : 0);
        result = 31 * result + beaconMajor;
        result = 31 * result + beaconMinor;
        return result;
    }

    @Override
    public int uploadSizeBytes() {
        // A fixed estimate of 50 bytes.
        return 50;
    }
}
