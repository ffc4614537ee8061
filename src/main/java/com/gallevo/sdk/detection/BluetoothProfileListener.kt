package com.gallevo.sdk.detection

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import com.gallevo.sdk.utilities.Logger2

internal class BluetoothProfileListener(
    private val context: Context,
    private val timestamp: Long): BluetoothProfile.ServiceListener {

  /**
   * onServiceConnected will be called when the profile is received. The listener should call
   * close on the proxy as soon as it's done with it, or else
   * the proxy will leak.
   */
  override fun onServiceConnected(profileType: Int, proxy: BluetoothProfile) {
    Logger2.log("BluetoothProfileListener", "onServiceConnected",
        "Connected for bluetooth profile: $profileType")
    try {
      // Only devices in STATE_CONNECTED are returned; a SecurityException here skips the update
      // entirely.
      val bluetoothDevices = proxy.getDevicesMatchingConnectionStates(connectedProfileTypes)
      for (device in bluetoothDevices) {
        Logger2.log("BluetoothProfileListener", "onServiceConnected", "%s: %s", device.name,
            device.address)
      }
      // The device list is handed to the callback dispatcher rather than applied on the binder
      // callback thread.
      CallbackDispatcher.postWithContext(context, Runnable {
        BluetoothDevices.updateDeviceConnections(bluetoothDevices, context, timestamp)
      })
    } catch (e: SecurityException) {
      Logger2.log("BluetoothProfileListener", "onServiceConnected",
          "Could not get connected devices due to the " +
              "following error: ${e.message}")
    } finally {
      // Runs on success and on SecurityException alike, so the proxy is always released and does
      // not leak.
      BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profileType, proxy)
    }
  }

  /**
   * onServiceDisconnected will be called when the Profile Proxy get's
   * disconnected.
   */
  override fun onServiceDisconnected(profileType: Int) {}

  /**
   * Shared array of states queried on every profile connection.
   */
  companion object {

    /** Connection states of the devices to look up on the profile proxy. */
    private val connectedProfileTypes: IntArray = intArrayOf(
        BluetoothProfile.STATE_CONNECTED)

  }
}
