package com.gallevo.sdk.data;

import androidx.annotation.Keep;

/**
 * A beacon seen by a Bluetooth LE scan: its UUID, major and minor numbers and signal strength.
 */
public class ScannedBeaconInfo extends DataPoint {
    public String uuid;
    public int major;
    public int minor;
    public int rssi;

    /**
     * The no-argument constructor leaves uuid null and the three numbers 0.
     */
    public ScannedBeaconInfo() {
    }

    public ScannedBeaconInfo(String uuid, int major, int minor, int rssi, long timestamp) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.rssi = rssi;
        this.timestamp = timestamp;
    }

    @Keep
    public static Class<?> getBuilderClass() {
        return ScannedBeaconInfo.class;
    }

    @Override
    public int uploadSizeBytes() {
        // A fixed figure that does not grow with the length of uuid.
        return 56;
    }

    @Override
    public String toString() {
        return "ScannedBeaconInfo{uuid=" + uuid + ", major=" + major + ", minor=" + minor
                + ", rssi=" + rssi + ", timestamp=" + timestamp + "}";
    }
}
