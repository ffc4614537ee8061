package com.gallevo.sdk;

import java.util.UUID;

/**
 * A vehicle beacon found by a scan.
 */
public class GallevoScannedBeaconInfo {
    public final UUID uuid;
    public final int major;
    public final int minor;
    /**
     * Signal strength in dBm, so a higher value is stronger: -50 beats -80.
     */
    public final int rssi;
    /**
     * All fields are final and are set once in the constructor.
     */
    public final long timestampMillis;

    public GallevoScannedBeaconInfo(UUID uuid, int major, int minor, int rssi, long timestampMillis) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.rssi = rssi;
        this.timestampMillis = timestampMillis;
    }

    @Override
    public String toString() {
        return "GallevoScannedBeaconInfo{uuid=" + uuid + ", major=" + major + ", minor=" + minor
                + ", rssi=" + rssi + ", timestampMillis=" + timestampMillis + "}";
    }
}
