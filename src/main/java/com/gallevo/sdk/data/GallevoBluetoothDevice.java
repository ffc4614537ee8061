/*
 * Records one Bluetooth device connection as a data point, holding the device id, its major and
 * minor class codes, and the connect and disconnect times. equals and hashCode combine the
 * inherited DataPoint state with every field here. The declared upload size is zero.
 */
package com.gallevo.sdk.data;

public class GallevoBluetoothDevice extends DataPoint {
    public long connectionTimestamp;
    public long disconnectionTimestamp;
    public String deviceId;
    public int majorClass;
    public int minorClass;

    /**
     * Leaves deviceId null; equals and hashCode call methods on deviceId directly, so it must be
     * set before either is used.
     */
    public GallevoBluetoothDevice() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        // Delegates first, so the inherited fields must match as well.
        if (!super.equals(o))
            return false;

        GallevoBluetoothDevice that = (GallevoBluetoothDevice) o;

        if (connectionTimestamp != that.connectionTimestamp)
            return false;
        if (disconnectionTimestamp != that.disconnectionTimestamp)
            return false;
        if (majorClass != that.majorClass)
            return false;
        if (minorClass != that.minorClass)
            return false;
        // deviceId is compared by content once every primitive field has already matched.
        return deviceId.equals(that.deviceId);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each timestamp is folded from 64 to 32 bits by XOR of its halves, then mixed in with the
        // multiplier 31.
        result = 31 * result + (int) (connectionTimestamp ^ (connectionTimestamp >>> 32));
        result = 31 * result + (int) (disconnectionTimestamp ^ (disconnectionTimestamp >>> 32));
        result = 31 * result + deviceId.hashCode();
        result = 31 * result + majorClass;
        result = 31 * result + minorClass;
        return result;
    }

    /**
     * Lists only this class's fields; the inherited state is not printed.
     */
    @Override
    public String toString() {
        return "GallevoBluetoothDevice{" +
                "connectionTimestamp=" + connectionTimestamp +
                ", disconnectionTimestamp=" + disconnectionTimestamp +
                ", deviceId='" + deviceId + '\'' +
                ", majorClass=" + majorClass +
                ", minorClass=" + minorClass +
                '}';
    }

    public GallevoBluetoothDevice(long connectionTimestamp, long disconnectionTimestamp, String deviceId, int majorClass, int minorClass) {
        this.connectionTimestamp = connectionTimestamp;
        this.disconnectionTimestamp = disconnectionTimestamp;
        this.deviceId = deviceId;
        this.majorClass = majorClass;
        this.minorClass = minorClass;
    }

    /**
     * A fixed size of zero, unlike the nonzero fixed sizes of the other data points in this
     * package.
     */
    @Override
    public int uploadSizeBytes() {
        return 0;
    }
}
