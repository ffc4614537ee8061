package com.gallevo.sdk.utilities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Finds the Bluetooth devices connected over A2DP/headset (car stereos) and hands them to a
 * callback.
 */
public final class BluetoothDeviceUtility {
    private BluetoothDeviceUtility() {
    }

    /**
     * The callback is invoked exactly once. It gets an empty list when permission, the adapter or
     * the proxy request is missing. Otherwise it is invoked later from the service listener.
     */
    public static void getConnectedDevices(Context context, final Function1<List<BluetoothDevice>, Unit> callback) {
        if (!DeviceUtils.hasBluetoothPermission(context)) {
            callback.invoke(new ArrayList<>());
            return;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            callback.invoke(new ArrayList<>());
            return;
        }
        // Only the A2DP profile is asked for.
        boolean requested = adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                List<BluetoothDevice> devices;
                try {
                    devices = new ArrayList<>(proxy.getConnectedDevices());
                } catch (SecurityException e) {
                    devices = new ArrayList<>();
                }
                // The proxy is closed before the callback runs, so it is never kept open.
                adapter.closeProfileProxy(profile, proxy);
                callback.invoke(devices);
            }

            @Override
            public void onServiceDisconnected(int profile) {
            }
        }, BluetoothProfile.A2DP);
        // When the request fails, no listener will ever fire, so the empty answer has to be given
        // here.
        if (!requested) {
            callback.invoke(new ArrayList<>());
        }
    }
}
