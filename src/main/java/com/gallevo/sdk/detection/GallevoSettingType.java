package com.gallevo.sdk.detection;

/**
 * Setting kinds recorded in the settings diagnostic (their values are what is uploaded).
 */
public enum GallevoSettingType implements ValueCodeable {
    /**
     * These numbers are the values that get uploaded. Keep each one fixed when renaming or
     * reordering, and give any new kind an unused number.
     */
    PowerSaverMode(0),
    BackgroundRestriction(1),
    LocationPermission(2),
    BatteryOptimization(3),
    OnePlusDeepOptimization(4),
    LocationSettings(5),
    WifiScanning(6),
    PlayServicesConnectionError(7),
    ActivityRecognitionPermission(8),
    OverlayPermission(9),
    AirplaneMode(10),
    Bluetooth(11);

    public final int value;

    GallevoSettingType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
