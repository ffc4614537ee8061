/*
 * Pairs each Bluetooth profile kind with a fixed integer code.
 */
package com.gallevo.sdk.utilities

internal enum class BluetoothProfileType(val code: Int) {
  A2DP(2),
  HEADSET(1),
  GATT(7),
  GATT_SERVER(8);

  companion object
}
