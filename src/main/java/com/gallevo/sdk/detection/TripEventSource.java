/*
 * Names the possible sources of a trip event and gives each a fixed integer code. fromValue turns
 * a code back into its constant and returns null for codes it does not know.
 */
package com.gallevo.sdk.detection;

import androidx.annotation.Nullable;

public enum TripEventSource implements ValueCodeable {
    Invalid(-1),
    Manual(0),
    Auto(1),
    GoogleActivity(2),
    NoActivityDisplacement(3),
    NoPowerLocationDisplacement(4),
    GeofenceBreach(5),
    SignificantLocation(6),
    InvalidGeofence(7),
    HighPowerLocationDisplacement(8),
    GeofenceEntryBreach(9),
    AppleActivity(10),
    AppleVisit(11),
    Bluetooth(12),
    Beacon(13),
    GoogleActivityTransition(14),
    HmsActivityTransition(15);
    
    /**
     * The code is separate from ordinal(): Invalid is -1, so every code is one less than the
     * constant's position.
     */
    public final int value;

    private TripEventSource(int value) {
        this.value = value;
    }

    @Nullable
    public static TripEventSource fromValue(int value) {
        // The switch is written out by hand, so a new constant needs its own case here or
        // fromValue returns null for it.
        switch (value) {
            case -1:
                return Invalid;
            case 0:
                return Manual;
            case 1:
                return Auto;
            case 2:
                return GoogleActivity;
            case 3:
                return NoActivityDisplacement;
            case 4:
                return NoPowerLocationDisplacement;
            case 5:
                return GeofenceBreach;
            case 6:
                return SignificantLocation;
            case 7:
                return InvalidGeofence;
            case 8:
                return HighPowerLocationDisplacement;
            case 9:
                return GeofenceEntryBreach;
            case 10:
                return AppleActivity;
            case 11:
                return AppleVisit;
            case 12:
                return Bluetooth;
            case 13:
                return Beacon;
            case 14:
                return GoogleActivityTransition;
            case 15:
                return HmsActivityTransition;
            default:
                // Codes outside -1 to 15 give null, so callers must handle it.
                return null;
        }
    }

    @Override
    public int getValue() {
        return this.value;
    }
}
