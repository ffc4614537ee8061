package com.gallevo.sdk.detection;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;

import com.gallevo.sdk.receiver.BeaconReceiver;
import com.gallevo.sdk.utilities.BeaconUtility;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.PendingIntents;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.UUID;

/**
 * Background scans for the vehicle's beacon (iBeacon frames of the configured UUID); results go to
 * BeaconReceiver as a trip start trigger.
 */
public final class BeaconScanCoordinator {
    private static final int APPLE_MANUFACTURER_ID = 0x004C;
    private static final int REQUEST_CODE = 7;

    private BeaconScanCoordinator() {
    }

    /** An iBeacon filter; a major or minor of -1 matches any value. */
    public static ScanFilter createScanFilter(UUID uuid, int major, int minor) {
        // 22 bytes: the 2-byte iBeacon prefix, 16 bytes of UUID, 2 of major and 2 of minor. The
        // trailing TX power byte is left out, so it is never matched.
        ByteBuffer data = ByteBuffer.allocate(22);
        ByteBuffer mask = ByteBuffer.allocate(22);
        data.put((byte) 0x02).put((byte) 0x15);
        // A mask byte of 0xFF requires the data byte to match; a mask byte of 0 lets any value
        // through.
        mask.put((byte) 0xFF).put((byte) 0xFF);
        // ByteBuffer writes big-endian by default, so the UUID bytes come out in the order they
        // appear in its string form.
        data.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits());
        for (int i = 0; i < 16; i++) {
            mask.put((byte) 0xFF);
        }
        putOptional(data, mask, major);
        putOptional(data, mask, minor);
        return new ScanFilter.Builder()
                .setManufacturerData(APPLE_MANUFACTURER_ID, data.array(), mask.array())
                .build();
    }

    private static void putOptional(ByteBuffer data, ByteBuffer mask, int value) {
        if (value < 0) {
            data.put((byte) 0).put((byte) 0);
            mask.put((byte) 0).put((byte) 0);
        } else {
            // Must add exactly two bytes: more would overflow the 22-byte buffer, fewer would
            // shift the minor out of place.
            data.put(BeaconUtility.toBigEndianBytes(value));
            mask.put((byte) 0xFF).put((byte) 0xFF);
        }
    }

    private static PendingIntent pendingIntent(Context context) {
        // Start and stop build this with the same request code and receiver, so stopScan cancels
        // the scan that startScan registered.
        return PendingIntents.create(context, BeaconReceiver.class, REQUEST_CODE, PendingIntent.FLAG_UPDATE_CURRENT, true);
    }

    @SuppressLint("MissingPermission")
    public static void startScan(Context context, @Nullable UUID uuid, int major, int minor) {
        // Scanning with a PendingIntent needs API 26; below that, no background beacon scan is
        // made.
        if (uuid == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        BluetoothLeScanner scanner = BeaconUtility.getBluetoothLeScannerIfEnabled(context);
        if (scanner == null) {
            return;
        }
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build();
        try {
            // Failures are logged rather than thrown, so a missing permission leaves trip
            // detection running without the beacon trigger.
            scanner.startScan(Collections.singletonList(createScanFilter(uuid, major, minor)),
                    settings, pendingIntent(context));
        } catch (IllegalArgumentException | SecurityException e) {
            Logger2.log("BeaconScanCoordinator", "startScan", "Unable to start beacon scan: %s", e.toString());
        }
    }

    @SuppressLint("MissingPermission")
    public static void stopScan(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        BluetoothLeScanner scanner = BeaconUtility.getBluetoothLeScannerIfEnabled(context);
        if (scanner != null) {
            try {
                scanner.stopScan(pendingIntent(context));
            } catch (SecurityException e) {
                Logger2.log("BeaconScanCoordinator", "stopScan", "Unable to stop beacon scan: %s", e.toString());
            }
        }
    }

    public static void stop(Context context) {
        stopScan(context);
    }

    public static void stopBeaconScan(Context context) {
        stopScan(context);
    }

    /** A trip start was found: the trip detection scan has done its work. */
    public static void onPotentialTripDetected(Context context) {
        stopScan(context);
    }

    /** Starts the trip detection scan when beacon vehicle tagging is configured. */
    public static void mayBeStartTripDetectionBeaconScan(Context context) {
        if (BeaconUtility.isBeaconConfigured(context)) {
            SdkConfig config = GallevoCore.getInstance(context).getSdkConfig();
            // -1 for major and minor: any beacon with the configured UUID counts.
            startScan(context, config == null || config.beaconUuid == null ? null : UUID.fromString(config.beaconUuid), -1, -1);
        }
    }
}
