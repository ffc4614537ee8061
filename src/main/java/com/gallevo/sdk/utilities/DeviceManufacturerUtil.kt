package com.gallevo.sdk.utilities

import android.annotation.SuppressLint
import android.os.Build

internal object DeviceManufacturerUtil {
  /** Manufacturers whose battery savers stop background apps unless the user exempts them. */
  @JvmStatic
  fun hasAggressiveBatteryOptimization(): Boolean = isHuawei() || isOnePlus() || isSamsung()

  @JvmStatic
  fun isHuawei(): Boolean {
    // The NEXUS 6P is not treated as a Huawei device.
    return Build.MANUFACTURER.equals("HUAWEI", true) &&
        !Build.MODEL.contains("NEXUS 6P", true)
  }


  @JvmStatic
  fun isOnePlus(): Boolean {
    return Build.MANUFACTURER.equals("ONEPLUS", true)
  }

  @JvmStatic
  fun isSamsung(): Boolean {
    return Build.MANUFACTURER.equals("SAMSUNG", true)
  }

  @JvmStatic
  @SuppressLint("PrivateApi")
  fun getEmuiVersion(): String? {
    // Non-Huawei devices and any lookup failure both return null, so callers cannot tell them
    // apart.
    if (!isHuawei()) return null
    var version: String? = null
    try {
      val clazz = Class.forName("android.os.SystemProperties")
      val getMethod = clazz.getMethod("get", *arrayOf<Class<*>?>(String::class.java))
      // SystemProperties is read by reflection because it is not public API.
      val o = getMethod.invoke(clazz, "ro.build.version.emui") as String
      // Only a value with the "EmotionUI_" prefix yields a version.
      if (o.startsWith("EmotionUI_")) {
        // Drops the 10-character "EmotionUI_" prefix, so "EmotionUI_9.1" gives "9.1".
        version = o.substring(10, o.length);
      }
    } catch (e: Exception) {
      Logger.e(TAG, "getEMUIVersion", "Failed to fetch EMUI ${e.message}")
    }
    return version;
  }

  const val TAG = "DeviceManufacturerUtil"

}
