package com.gallevo.sdk;

/**
 * List of return values for the vehicle tagging APIs.
 * Allowed values:
 * - SUCCESS - Vehicle tagging operation is successful.
 * - SDK_NOT_SETUP - Vehicle tagging API was called before setup.
 * - BLUETOOTH_PERMISSION_REVOKED - Cannot associate a vehicle without BLUETOOTH permission.
 * - INVALID_GALLEVO_VEHICLE_INFO -
 *      - GallevoVehicleInfo is invalid because of one of the following:
 *         - GallevoVehicleInfo is null.
 *         - vehicleId is either invalid (Validated using Gallevo.isValidInputParameter(String)) or longer than 64 characters.
 *         - bluetoothAddress is invalid (Validated using BluetoothAdapter.checkBluetoothAddress(String)).
 *
 *
 * - ASSOCIATED_VEHICLE_CONFLICT - Either vehicleId or bluetoothAddress conflicts with an associated vehicle.
 *
 *
 * - ASSOCIATED_VEHICLES_LIMIT_EXCEEDED - Cannot associate more than two vehicles.
 *
 *
 *
 *
 * - INVALID_VEHICLE_ID - vehicleId is invalid (Validated using Gallevo.isValidInputParameter(String)) or is longer than 64 characters.
 *
 * - VEHICLE_NOT_ASSOCIATED - Cannot dissociate a vehicle which is not associated.
 *
 *
 *
 *
 *
 *
 * - BLE_SCAN_NOT_SUPPORTED - The device hardware does not support BLE scanning.
 *
 * - BEACON_SCAN_ALREADY_IN_PROGRESS - A scan for nearby beacons is already in progress.
 *
 * - BLUETOOTH_NOT_AVAILABLE - Bluetooth is unavailable. Check if the device has its Bluetooth turned ON.
 *
 * - BLE_SCAN_INTERNAL_ERROR - BLE scanning has failed to start due to an internal error. Try scanning again.
 *
 * - LOCATION_ERROR - BLE scanning needs ACCESS_FINE_LOCATION permission to successfully scan for the beacons.
 */
public enum GallevoVehicleTaggingOperationResult {
    /**
     * Enum order and names are part of the public result contract; messages are returned as-is by
     * getMessage.
     */
    SUCCESS("Vehicle tagging operation is successful."),
    SDK_NOT_SETUP("Vehicle tagging API was called before setup."),
    BLUETOOTH_PERMISSION_REVOKED("Cannot associate a vehicle without BLUETOOTH permission."),
    /**
     * Covers a null info object, a bad or over-64-character vehicleId, or a Bluetooth address
     * rejected by BluetoothAdapter.checkBluetoothAddress.
     */
    INVALID_GALLEVO_VEHICLE_INFO(
            "GallevoVehicleInfo is invalid because of one of the following:\n" +
                    "1. GallevoVehicleInfo is null.\n" +
                    "2. vehicleId is either invalid (Validated using Gallevo.isValidInputParameter(String)) or longer than 64 characters.\n" +
                    "3. bluetoothAddress is invalid (Validated using BluetoothAdapter.checkBluetoothAddress(String)."
    ),
    ASSOCIATED_VEHICLE_CONFLICT("Either vehicleId or bluetoothAddress conflicts with an associated vehicle."),
    /**
     * Associating is capped at two vehicles; a third attempt yields this value rather than
     * replacing one.
     */
    ASSOCIATED_VEHICLES_LIMIT_EXCEEDED("Cannot associate more than two vehicles."),
    /**
     * Same vehicleId rule as INVALID_GALLEVO_VEHICLE_INFO, used by calls that take only an id.
     */
    INVALID_VEHICLE_ID("vehicleId is invalid (Validated using Gallevo.isValidInputParameter(String)) or is longer than 64 characters."),
    VEHICLE_NOT_ASSOCIATED("Cannot dissociate a vehicle which is not associated."),
    BLE_SCAN_NOT_SUPPORTED("The device hardware does not support BLE scanning."),
    BEACON_SCAN_ALREADY_IN_PROGRESS("A scan for nearby beacons is already in progress."),
    BLUETOOTH_NOT_AVAILABLE("Bluetooth is unavailable. Check if the device has its Bluetooth turned ON"),
    BLE_SCAN_INTERNAL_ERROR("BLE scanning has failed to start due to an internal error. Try scanning again."),
    /**
     * Reported when the fine location permission needed for beacon scanning is absent.
     */
    LOCATION_ERROR("BLE scanning needs ACCESS_FINE_LOCATION permission to successfully scan for the beacons.");

    private final String message;

    GallevoVehicleTaggingOperationResult(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
