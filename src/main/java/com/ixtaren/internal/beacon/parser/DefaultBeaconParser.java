package com.ixtaren.internal.beacon.parser;

/** The AltBeacon layout, advertised under Radius Networks' manufacturer id 0x0118. */
public class DefaultBeaconParser extends BeaconParser {

    public DefaultBeaconParser() {
        setLayout(ALTBEACON_LAYOUT);
        // Hardware-assisted scan filters match only this manufacturer id.
        setHardwareAssistManufacturerCodes(new int[]{0x0118});
    }
}
