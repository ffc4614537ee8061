package com.gallevo.sdk.utilities;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * Device, OS version and permission checks used throughout the SDK.
 */
public final class DeviceUtils {
    public static final String OS_VERSION = Build.VERSION.RELEASE;
    /**
     * Manufacturer and model joined by one space. Both constants are read once, when the class
     * loads.
     */
    public static final String DEVICE_VERSION = Build.MANUFACTURER + " " + Build.MODEL;

    private DeviceUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * SDK_INT above 22 means API 23 (Android 6) or later, the same test as isMarshmallowOrAbove.
     */
    public static boolean isAboveApi22() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAtLeastP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isPieOrAbove() {
        return isAtLeastP();
    }

    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Android 12 or later, where Bluetooth needs its runtime permissions. */
    public static boolean isNewerAndroidVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static boolean isPowerSaverSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** The maybe-in-drive notification needs notification channels (Android 8). */
    public static boolean supportsMaybeInDriveNotification() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isLocationServiceSupported() {
        return true;
    }

    /** Fine location granted (and background location from Android 10). */
    public static boolean hasLocationPermission(Context context) {
        // Coarse location alone is not enough here. From Android 10 background location is also
        // required.
        if (!hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return false;
        }
        return !isAtLeastQ() || hasPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    public static boolean isLocationPermissionGranted(Context context) {
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Either fine or coarse location is enough.
     */
    public static boolean isLocationPermissionAccessGranted(Context context) {
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean hasActivityRecognitionPermission(Context context) {
        // Before Android 10 there is no runtime permission to check, so this is true.
        return !isAtLeastQ() || hasPermission(context, Manifest.permission.ACTIVITY_RECOGNITION);
    }

    public static boolean isActivityRecognitionSupported(Context context) {
        return hasActivityRecognitionPermission(context);
    }

    public static boolean hasBluetoothScanPermission(Context context) {
        // Below Android 12 there is no BLUETOOTH_SCAN runtime permission, so this is true.
        return !isNewerAndroidVersion() || hasPermission(context, Manifest.permission.BLUETOOTH_SCAN);
    }

    public static boolean hasBluetoothConnectPermission(Context context) {
        return !isNewerAndroidVersion() || hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
    }

    public static boolean hasBluetoothPermission(Context context) {
        // Android 12 and later need BLUETOOTH_CONNECT; older versions need the install-time
        // BLUETOOTH permission.
        return isNewerAndroidVersion() ? hasBluetoothConnectPermission(context)
                : hasPermission(context, Manifest.permission.BLUETOOTH);
    }

    public static boolean isBluetoothPermissionGranted(Context context) {
        return hasBluetoothPermission(context);
    }

    public static boolean hasBleScanPermission(Context context) {
        // Before Android 12, a BLE scan needs fine location instead of BLUETOOTH_SCAN.
        return isNewerAndroidVersion() ? hasBluetoothScanPermission(context)
                : hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean isBluetoothAvailable(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // True whenever an adapter exists, whether Bluetooth is on or off.
        return manager != null && manager.getAdapter() != null;
    }

    public static boolean isBluetoothEnabled(Context context) {
        return BluetoothUtils.isBluetoothEnabled(context);
    }

    public static boolean isBleScanSupported() {
        // getBluetoothLeScanner() returns null while Bluetooth is off, so this is also false then.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.getBluetoothLeScanner() != null;
    }

    public static boolean hasMotionSensors(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Both an accelerometer and a gyroscope are required; one alone gives false.
        return sensorManager != null
                && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null
                && sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
    }

    /**
     * A device counts as stationary when no location provider is enabled to tell otherwise, or
     * when the last known fix reports no movement.
     */
    public static boolean isDeviceStationary(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location manager or missing location permission counts as stationary.
        if (locationManager == null || !isLocationPermissionAccessGranted(context)) {
            return true;
        }
        try {
            android.location.Location last =
                    locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // Only the GPS provider's last fix is read. No fix, no speed, or a speed under 1 m/s
            // (3.6 km/h) counts as stationary.
            return last == null || !last.hasSpeed() || last.getSpeed() < 1.0f;
        } catch (SecurityException e) {
            return true;
        }
    }

    /** Starts the service; false when the system refuses (background start limits). */
    public static boolean startServiceIfPossible(Context context, Intent intent) {
        try {
            ComponentName started;
            // From Android 8 the service is started as a foreground service, so it must call
            // startForeground soon after it starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                started = context.startForegroundService(intent);
            } else {
                started = context.startService(intent);
            }
            // A null component means no matching service was found.
            return started != null;
        } catch (IllegalStateException | SecurityException e) {
            Logger2.log("DeviceUtils", "startServiceIfPossible", "Unable to start service: %s", e.toString());
            return false;
        }
    }
}
