package com.ixtaren.internal.beacon.parser;

import android.bluetooth.BluetoothDevice;

/**
 * A beacon layout and the parser for it, on the AltBeacon library's layout parser: the layout
 * string names the matching, identifier and power fields of the advertisement.
 */
public class BeaconParser extends org.altbeacon.beacon.BeaconParser {

    /**
     * Returns this so a layout can be set in a chain right after construction.
     */
    public BeaconParser setLayout(String layout) {
        setBeaconLayout(layout);
        return this;
    }

    /** The beacon in one scan record, or null when the record does not match this layout. */
    public Beacon parse(byte[] scanRecord, int rssi, BluetoothDevice device) {
        // Stamps the parse with the current wall-clock time.
        org.altbeacon.beacon.Beacon beacon = fromScanData(scanRecord, rssi, device, System.currentTimeMillis());
        return beacon != null ? new Beacon(beacon) : null;
    }

    public int[] getManufacturerIds() {
        return getHardwareAssistManufacturers();
    }

    public long getTypeCode() {
        Long code = getMatchingBeaconTypeCode();
        // A layout without a matching type code yields 0 rather than null.
        return code != null ? code : 0L;
    }

    public int getTypeCodeStartOffset() {
        return getMatchingBeaconTypeCodeStartOffset();
    }

    public int getTypeCodeEndOffset() {
        return getMatchingBeaconTypeCodeEndOffset();
    }

    /**
     * For example, 0x0118 with length 2, big-endian, gives the bytes 0x01, 0x18.
     */
    public static byte[] toByteArray(long value, int length, boolean bigEndian) {
        return longToByteArray(value, length, bigEndian);
    }
}
