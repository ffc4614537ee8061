/*
 * Holds one snapshot of SDK and device status as a DataPoint: setup and auto-tracking flags,
 * permission and location states, battery, network, radio and bucket values. Fields are public and
 * set directly by callers. On top of the parent, the class adds value equality over all fifteen of
 * its own fields, a matching hash, a readable dump that also prints the inherited timestamp, and a
 * fixed upload size.
 */
package com.gallevo.sdk.data;

import com.gallevo.sdk.detection.AutoState;
import com.gallevo.sdk.detection.LocationAccuracy;
import com.gallevo.sdk.detection.LocationPermission;

public class SdkHealth extends DataPoint {
    public boolean isSetup;
    public AutoState driveDetectionMode;
    public LocationPermission locationPermission;
    public LocationPermission activityPermission;
    public LocationPermission backgroundRestriction;
    public LocationAccuracy locationService;
    public boolean isBatterySaver;
    /**
     * Deprecated, yet still compared in equals, mixed into hashCode and printed by toString, so
     * setting it still changes equality and the hash.
     */
    @Deprecated
    public boolean isMobileDataEnabled;
    public boolean isWifiScanning;
    public boolean isAirplaneMode;
    public int batteryLevel;
    public int bucketStatus;
    public boolean isNetworkReachable;
    public boolean isBluetoothEnabled;
    public boolean isAutoTrackingPaused;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses instanceof rather than getClass, so a subclass instance can compare equal to a
        // plain SdkHealth when every field matches; a null argument also returns false here.
        if (!(o instanceof SdkHealth)) {
            return false;
        }
        // Hands the inherited fields to DataPoint's equals before any field of this class is
        // checked.
        if (!super.equals(o)) {
            return false;
        }

        SdkHealth sdkHealth = (SdkHealth) o;

        if (isSetup != sdkHealth.isSetup) {
            return false;
        }
        if (isBatterySaver != sdkHealth.isBatterySaver) {
            return false;
        }
        if (isMobileDataEnabled != sdkHealth.isMobileDataEnabled) {
            return false;
        }
        if (isWifiScanning != sdkHealth.isWifiScanning) {
            return false;
        }
        if (isAirplaneMode != sdkHealth.isAirplaneMode) {
            return false;
        }
        if (batteryLevel != sdkHealth.batteryLevel) {
            return false;
        }
        if (bucketStatus != sdkHealth.bucketStatus) {
            return false;
        }
        if (isNetworkReachable != sdkHealth.isNetworkReachable) {
            return false;
        }
        if (isBluetoothEnabled != sdkHealth.isBluetoothEnabled) {
            return false;
        }
        // The object-typed status fields are compared by identity with ==; two nulls count as
        // equal.
        if (driveDetectionMode != sdkHealth.driveDetectionMode) {
            return false;
        }
        if (locationPermission != sdkHealth.locationPermission) {
            return false;
        }
        if (activityPermission != sdkHealth.activityPermission) {
            return false;
        }
        if (backgroundRestriction != sdkHealth.backgroundRestriction) {
            return false;
        }
        if (isAutoTrackingPaused != sdkHealth.isAutoTrackingPaused) {
            return false;
        }
        return locationService == sdkHealth.locationService;
    }

    @Override
    public int hashCode() {
        // Folds the same fifteen fields that equals compares into the parent's hash, each step as
        // result = 31 * result + value, with booleans as 1 or 0 and null references as 0. For
        // example, parent hash 7 with isSetup true gives 31*7+1 = 218 after the first step. When
        // adding a field, add it to both methods so equal objects keep equal hashes.
        int result = super.hashCode();
        result = 31 * result + (isSetup ? 1 : 0);
        result = 31 * result + (driveDetectionMode != null ? driveDetectionMode.hashCode() : 0);
        result = 31 * result + (locationPermission != null ? locationPermission.hashCode() : 0);
        result = 31 * result + (activityPermission != null ? activityPermission.hashCode() : 0);
        result = 31 * result + (backgroundRestriction != null ? backgroundRestriction.hashCode() : 0);
        result = 31 * result + (locationService != null ? locationService.hashCode() : 0);
        result = 31 * result + (isBatterySaver ? 1 : 0);
        result = 31 * result + (isMobileDataEnabled ? 1 : 0);
        result = 31 * result + (isWifiScanning ? 1 : 0);
        result = 31 * result + (isAirplaneMode ? 1 : 0);
        result = 31 * result + batteryLevel;
        result = 31 * result + bucketStatus;
        result = 31 * result + (isNetworkReachable ? 1 : 0);
        result = 31 * result + (isBluetoothEnabled ? 1 : 0);
        result = 31 * result + (isAutoTrackingPaused ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists all fifteen fields of this class, followed by the inherited timestamp.
        return "SdkHealth{" +
                "isSetup=" + isSetup +
                ", driveDetectionMode=" + driveDetectionMode +
                ", locationPermission=" + locationPermission +
                ", activityPermission=" + activityPermission +
                ", backgroundRestriction=" + backgroundRestriction +
                ", locationService=" + locationService +
                ", isBatterySaver=" + isBatterySaver +
                ", isMobileDataEnabled=" + isMobileDataEnabled +
                ", isWifiScanning=" + isWifiScanning +
                ", isAirplaneMode=" + isAirplaneMode +
                ", batteryLevel=" + batteryLevel +
                ", bucketStatus=" + bucketStatus +
                ", isNetworkReachable=" + isNetworkReachable +
                ", isBluetoothEnabled=" + isBluetoothEnabled +
                ", isAutoTrackingPaused=" + isAutoTrackingPaused +
                ", timestamp=" + timestamp +
                '}';
    }

    @Override
    public int uploadSizeBytes() {
        // A fixed byte count that is not derived from the fields, so it stays the same whatever
        // values are set.
        return 44;
    }
}
