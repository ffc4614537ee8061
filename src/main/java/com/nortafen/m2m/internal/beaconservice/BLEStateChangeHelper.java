/*
 * Checks whether the Bluetooth adapter is present and enabled, and sends a "ble" device log entry
 * only when the same outcome is seen on two consecutive checks. The outcome is classified into a
 * BLEServiceEvent. A persisted signed counter in State tracks the current run: it is positive
 * while the adapter is available and negative while it is not, and it is reset to zero when the
 * outcome flips. The isBleObtainable flag records which side the run is on. Only the check that
 * moves the counter from 1 to 2, or from -1 to -2, writes a log entry; later checks change
 * nothing.
 */
package com.nortafen.m2m.internal.beaconservice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.DeadObjectException;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.log.Log;

public class BLEStateChangeHelper {
    public enum BLEServiceEvent {
        BLE_ADAPTER_UNAVAILABLE,
        BLE_ADAPTER_DEADOBJECT,
        BLE_ADAPTER_STOPSCANLE_NPE,
        BLE_ADAPTER_AVAILABLE
    }

    private static final String TAG = "inmarket.BLEStateChangeHelper";

    /**
     * Writes a verbose Bluetooth log line, plus a device log entry in the "ble" category through
     * the application context.
     */
    private void sendDeviceLogEntryBLE(Context context, String msg) {
        Log.BT.v("inmarket.BLESTATE", "serviceEventReceiver.sendDeviceLogEntryBLE(" + msg + ")");
        M2MServiceUtil.sendDeviceLogEntry(context.getApplicationContext(), "ble", msg);
    }

    public void checkOnBluetoothAdapter(Context context) {
        BLEServiceEvent bleServiceEvent;
        BluetoothAdapter bluetoothAdapter;
        try{
            // A missing BluetoothManager raises a NullPointerException here, which the generic
            // catch turns into BLE_ADAPTER_UNAVAILABLE.
            BluetoothManager bm_impl = (BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bm_impl.getAdapter();

            if(bluetoothAdapter == null) {
                bleServiceEvent = BLEServiceEvent.BLE_ADAPTER_UNAVAILABLE;
            } else {
                if(bluetoothAdapter.isEnabled()) {
                    bleServiceEvent = BLEServiceEvent.BLE_ADAPTER_AVAILABLE;
                } else {
                    bleServiceEvent = BLEServiceEvent.BLE_ADAPTER_UNAVAILABLE;
                }
            }
        }catch(SecurityException se){
            Log.e(TAG, "Cannot consruct bluetooth adapter.  Security Exception");
            bleServiceEvent = BLEServiceEvent.BLE_ADAPTER_UNAVAILABLE;
        }catch(Exception e) {
            // isAssignableFrom also matches subclasses; a dead binder gets its own event, and
            // every other failure counts as unavailable.
            if(DeadObjectException.class.isAssignableFrom(e.getClass())) {
                bleServiceEvent = BLEServiceEvent.BLE_ADAPTER_DEADOBJECT;
            } else {
                bleServiceEvent = BLEServiceEvent.BLE_ADAPTER_UNAVAILABLE;
            }
        }

        // Consecutive events of the same kind are counted: the first one is ignored,
        // the second one is logged, and any further repeats are dropped.
        boolean isBleAdapterAvailable = bleServiceEvent.equals(BLEServiceEvent.BLE_ADAPTER_AVAILABLE);
        // Stays 0 when the outcome has just flipped, so a new run starts counting from zero.
        int bleLastObtained = 0;
        if ( isBleAdapterAvailable ) {
            // Trace for available checks after an unavailable run: the first check stores 1; the
            // second reads 1, logs and stores 2; the third reads 2 and returns without changing
            // anything.
            if (!State.singleton().isBleObtainable(context)) {
                State.singleton().setBleLastObtained(context, 0);
                State.singleton().setBleObtainable(context, true);
            } else {
                bleLastObtained = State.singleton().getBleLastObtained(context);
            }
            Log.BT.v("inmarket.BLESTATE", "serviceEventReceiver.onReceive() - " + bleLastObtained + ">=" +  1);
            if (bleLastObtained >= 1) {
                if ( bleLastObtained == 1 ) {
                    sendDeviceLogEntryBLE(context, bleServiceEvent.toString());
                    State.singleton().setBleLastObtained(context, bleLastObtained+1);
                }

                return;
            }

            State.singleton().setBleLastObtained(context, bleLastObtained + 1);
        } else if((bleServiceEvent.equals(BLEServiceEvent.BLE_ADAPTER_UNAVAILABLE)) ||
                (bleServiceEvent.equals(BLEServiceEvent.BLE_ADAPTER_DEADOBJECT)) ||
                (bleServiceEvent.equals(BLEServiceEvent.BLE_ADAPTER_STOPSCANLE_NPE))) {

            // Unavailable events count downwards from zero.
            if ( State.singleton().isBleObtainable(context) ) {
                State.singleton().setBleLastObtained(context, 0);
                State.singleton().setBleObtainable(context, false);
            } else {
                bleLastObtained = State.singleton().getBleLastObtained(context);
            }

            Log.BT.v("inmarket.BLESTATE", "serviceEventReceiver.onReceive() - " + bleLastObtained + "<=" +  -1);
            // Mirrors the available branch: -1 logs and stores -2, and any lower value returns
            // unchanged.
            if(bleLastObtained <= -1) {
                if(bleLastObtained == -1) {
                    sendDeviceLogEntryBLE(context, bleServiceEvent.toString());
                    State.singleton().setBleLastObtained(context, bleLastObtained-1);
                }
                return;
            }

            State.singleton().setBleLastObtained(context, bleLastObtained - 1);
        }
    }
}
