package com.ixtaren.internal.beacon.parser;

import java.util.List;

/**
 * One parsed beacon. The accessors are, in order: a type code, b-d identifiers 1-3,
 * e manufacturer, f rssi, g service UUID (-1 without one), h transmit power. An identifier the
 * layout lacks is an empty one.
 */
public class Beacon {
    private final org.altbeacon.beacon.Beacon beacon;

    /**
     * Package-private, so only this package wraps AltBeacon beacons.
     */
    Beacon(org.altbeacon.beacon.Beacon beacon) {
        this.beacon = beacon;
    }

    public int a() {
        return beacon.getBeaconTypeCode();
    }

    public Identifier b() {
        return identifier(0);
    }

    public Identifier c() {
        return identifier(1);
    }

    public Identifier d() {
        return identifier(2);
    }

    public int e() {
        return beacon.getManufacturer();
    }

    public int f() {
        return beacon.getRssi();
    }

    public int g() {
        return beacon.getServiceUuid();
    }

    public int h() {
        return beacon.getTxPower();
    }

    private Identifier identifier(int index) {
        List<org.altbeacon.beacon.Identifier> ids = beacon.getIdentifiers();
        // An index past the layout's identifiers wraps null, which Identifier turns into an empty
        // byte array.
        return new Identifier(index < ids.size() ? ids.get(index) : null);
    }
}
