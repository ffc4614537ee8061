/*
 * Represents one sighting of an iBeacon-style advertiser: proximity UUID, major, minor, MAC
 * address, signal readings, a timestamp, an optional region and a sighting count. An instance is
 * built from an AltBeacon Beacon, copied from another IBeacon, or filled field by field, for
 * example through Field.apply. The UUID is upper-cased whenever it comes from a Beacon, a copy or
 * the setter. keyFor() builds a map key from the UUID, major and minor, while equals and hashCode
 * also take the MAC address into account.
 */
package com.nortafen.m2m.internal.data;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;

import java.io.Serializable;

public class IBeacon implements Serializable {

    private static final long serialVersionUID = 20170809162032L;

    public enum Field {
        proximity_uuid,
        major,
        minor;

        /**
         * The literal string "null" becomes a Java null. Major and minor are parsed as long and
         * narrowed to int, so "4294967295" becomes -1. A null or non-numeric value makes
         * Long.parseLong throw NumberFormatException.
         */
        public void apply(String value, IBeacon target) {
            if ("null".equals(value)) {
                value = null;
            }

            switch (this) {
                case proximity_uuid: target.proximityUuid = value; break;
                case major: target.major = (int) Long.parseLong(value); break;
                case minor: target.minor = (int) Long.parseLong(value); break;
            }
        }
    }

    private String macAddress;
    private int major;
    private int minor;
    private String proximityUuid;
    private int rssi;
    private long timestamp;
    private int txPower;
    private Region region;
    private long count;

    public IBeacon() {
        this.major = -1;
        this.minor = -1;
        this.count = 1;
    }

    /**
     * Takes identifiers 0, 1 and 2 of the Beacon as the UUID, major and minor; the timestamp and
     * region stay unset.
     */
    public IBeacon(Beacon beacon) {
        this.proximityUuid = beacon.getIdentifier(0).toString().toUpperCase();
        this.major = beacon.getIdentifier(1).toInt();
        this.minor = beacon.getIdentifier(2).toInt();
        this.txPower = beacon.getTxPower();
        this.rssi = beacon.getRssi();
        this.macAddress = beacon.getBluetoothAddress();
        this.count = 1;
    }

    public IBeacon(IBeacon iBeacon) {
        this.proximityUuid = iBeacon.getProximityUuid().toUpperCase();
        this.major = iBeacon.getMajor();
        this.minor = iBeacon.getMinor();
        this.txPower = iBeacon.getTxPower();
        this.rssi = iBeacon.getRssi();
        this.macAddress = iBeacon.getMacAddress();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IBeacon)) {
            return false;
        }

        // Different hash codes reject quickly. Matching codes still need every identifying field
        // to match, because XOR-combined codes can collide.
        if (o.hashCode() != this.hashCode()) {
            return false;
        }

        IBeacon iBeacon = (IBeacon) o;

        return iBeacon.getMajor() == this.getMajor() && iBeacon.getMinor() == this.getMinor() && iBeacon.getProximityUuid().equals(this.getProximityUuid()) && iBeacon.getMacAddress().equals(this.getMacAddress());
    }

    public long getCount() {
        return count;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public String getProximityUuid() {
        return proximityUuid;
    }

    public Region getRegion() {
        return region;
    }

    public int getRssi() {
        return rssi;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTxPower() {
        return txPower;
    }

    @Override
    public int hashCode() {
       return this.getProximityUuid().hashCode() ^ this.getMajor() ^ this.getMinor() ^ this.getMacAddress().hashCode();
    }

    /**
     * Example: major 100 and minor 7 give "<UUID>-100-7". The MAC address is left out, so one key
     * can cover several devices.
     */
    public String keyFor() {
        return String.format("%s-%d-%d", this.getProximityUuid(), this.getMajor(), this.getMinor());
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public void setProximityUuid(String proximityUuid) {
        this.proximityUuid = proximityUuid.toUpperCase();
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTxPower(int txPower) {
        this.txPower = txPower;
    }

    @Override
    public String toString() {
        return "i.b{" + proximityUuid + '-' + major + '-' + minor + '-' + macAddress + "}";
    }
}
