/*
 * Turns BLE scan results into beacon records and answers Bluetooth questions, all through static
 * methods. parseScanResult reads manufacturer data for company identifier 76, extracts a 16-byte
 * UUID and two big-endian 16-bit values, and timestamps the result with Clock.now().
 * getBluetoothLeScannerIfEnabled gives access to the scanner only when permissions are granted and
 * the adapter is on.
 */
package com.gallevo.sdk.utilities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import androidx.annotation.Nullable;

import com.gallevo.sdk.data.ScannedBeaconInfo;
import com.gallevo.sdk.detection.SdkConfig;
import com.gallevo.sdk.detection.GallevoCore;
import com.gallevo.sdk.detection.GallevoBaseApi;

import java.util.Arrays;
import java.util.UUID;

public class BeaconUtility {
    public static final int NONE = 0;
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    @Nullable
    public static ScannedBeaconInfo parseScanResult(ScanResult scanResult) {
        if (scanResult == null) {
            return null;
        } else {
            byte[] beaconBytes = scanResult.getScanRecord().getManufacturerSpecificData(76);
            // Offsets 2 through 21 are read, so a shorter payload returns null.
            if (beaconBytes == null || beaconBytes.length < 22) {
                return null;
            } else {
                byte[] uuidBytes = new byte[16];
                System.arraycopy(beaconBytes, 2, uuidBytes, 0, 16);
                char[] hexChars = new char[uuidBytes.length * 2];

                for(int i = 0; i < uuidBytes.length; ++i) {
                    // Masking makes the byte unsigned so each nibble indexes the table: 0xAB gives
                    // 'A' then 'B'.
                    int v = uuidBytes[i] & 255;
                    hexChars[i * 2] = HEX_DIGITS[v >>> 4];
                    hexChars[i * 2 + 1] = HEX_DIGITS[v & 15];
                }

                String tmpUuid = new String(hexChars);
                // The 32 hex digits are split 8-4-4-4-12 for UUID.fromString, and UUID.toString
                // later lowercases them.
                String uuid = (new StringBuilder()).append(tmpUuid.substring(0, 8)).append("-").append(tmpUuid.substring(8, 12)).append("-").append(tmpUuid.substring(12, 16)).append("-").append(tmpUuid.substring(16, 20)).append("-").append(tmpUuid.substring(20, 32)).toString();
                UUID beaconUuid = UUID.fromString(uuid);
                // Big-endian: bytes 0x01, 0x2C give 1*256+44 = 300.
                int major = readUnsignedShort(Arrays.copyOfRange(beaconBytes, 18, 20));
                int minor = readUnsignedShort(Arrays.copyOfRange(beaconBytes, 20, 22));
                long timeMillis = Clock.now();
                return new ScannedBeaconInfo(beaconUuid.toString(), major, minor, scanResult.getRssi(), timeMillis);
            }
        }
    }

    private static int readUnsignedShort(byte[] bytes) {
        return (bytes[0] & 255) * 256 + (bytes[1] & 255);
    }

    public static boolean isBeaconConfigured(Context context) {
        SdkConfig sdkConfig = GallevoCore.getInstance(context).getSdkConfig();
        // True only when the config and its misc config are present, the tagging flag is set, and
        // beaconUuid is non-null and parses as a UUID.
        if (sdkConfig != null && (sdkConfig.miscSdkConfig == null ? Boolean.FALSE : sdkConfig.miscSdkConfig.beaconVehicleTaggingEnabled)) {
            UUID beaconUuid = sdkConfig.beaconUuid != null ? UUID.fromString(sdkConfig.beaconUuid) : null;
            return beaconUuid != null;
        }
        return false;
    }

    public static byte[] toBigEndianBytes(int value) {
        // For 0 to 65535 this inverts readUnsignedShort: 300 gives {1, 44}.
        byte[] second_byte = {(byte) (value / 256), (byte) (value % 256)};
        return second_byte;
    }

    /**
     * Returns a BluetoothLeScanner instance if Bluetooth Service is available.
     */
    public static BluetoothLeScanner getBluetoothLeScannerIfEnabled(Context context) {
        BluetoothLeScanner scanner = null;
        // Both the scan and the connect permission are required, and lacking either returns null
        // without touching the adapter.
        if (!DeviceUtils.hasBluetoothScanPermission(context) || !DeviceUtils.hasBluetoothConnectPermission(context)) {
            Logger2.log("BeaconUtility", "getBluetoothLeScannerIfEnabled", "Bluetooth permission is not granted.");
            return scanner;
        } else {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter.isEnabled()) {
                scanner = adapter.getBluetoothLeScanner();
            } else {
                Logger2.log("BeaconUtility", "getBluetoothLeScannerIfEnabled", "Bluetooth is unavailable.");
                GallevoBaseApi instance = GallevoBaseApi.peekInstance();
                if (instance != null) {
                    // With Bluetooth off, a settings check is requested only if an instance is
                    // returned, and null is still returned.
                    instance.getSettingsManager().requestSettingsCheck(context, null);
                }
            }

            return scanner;
        }
    }

    public static Boolean hasBluetoothLe(Context context) {
        // Checks the platform feature flag for Bluetooth Low Energy.
        return context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
    }
}
