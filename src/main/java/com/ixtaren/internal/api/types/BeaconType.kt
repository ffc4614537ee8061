package com.ixtaren.internal.api.types

/** Kinds of BLE beacons reported in scan results. */
enum class BeaconType {
    /**
     * Declaration order sets ordinal(), so a new kind goes at the end.
     */
    IBEACON, ALTBEACON, EDDYSTONE_UID, EDDYSTONE_URL, RUUVITAG
}
