/*
 * Startup initializer that creates the common SDK object from a context, asks the shared module
 * provider's loader to load "mapbox-common", and logs that it loaded. It declares no other
 * initializers as dependencies. The companion builds a SystemInformation record from the SDK's
 * context, using a Build-field emulator heuristic to set one flag.
 */
package com.mapbox.common

import android.content.Context
import android.os.Build
import androidx.startup.Initializer
import com.mapbox.base.common.logger.model.Message
import com.mapbox.base.common.logger.model.Tag
import com.mapbox.common.core.module.CommonSingletonModuleProvider
import java.util.Locale

class MapboxSDKCommonInitializer : Initializer<MapboxSDKCommon> {
  override fun create(context: Context): MapboxSDKCommon {
    val mapboxSDKCommon = MapboxSDKCommon.invoke(context)
    CommonSingletonModuleProvider.let {
      val loader = it.loaderInstance
      // Loading happens only after the SDK object exists, and the log line is written only if load
      // returns without throwing.
      loader.load("mapbox-common")
      it.loggerInstance.i(
        tag = Tag("MapboxCommonSDK"),
        msg = Message("Loaded")
      )
    }
    return mapboxSDKCommon
  }

  override fun dependencies(): List<Class<out Initializer<*>>> {
    // With an empty list, the startup library has nothing to initialize before this one.
    return emptyList()
  }

  companion object {

    /**
     * Returns true at the first Build property that matches an emulator pattern. Because each
     * earlier true has already returned, the or-accumulation never changes the outcome; for
     * example, a FINGERPRINT starting with "generic" returns at the second check.
     */
    private fun isEmulator(): Boolean {
      var result = (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
      if (result) {
        return true
      }
      result = result or (Build.FINGERPRINT.startsWith("generic"))
      if (result) {
        return true
      }
      result = result or (Build.FINGERPRINT.startsWith("unknown"))
      if (result) {
        return true
      }
      result = result or (Build.HARDWARE.contains("goldfish"))
      if (result) {
        return true
      }
      result = result or (Build.HARDWARE.contains("ranchu"))
      if (result) {
        return true
      }
      result = result or (Build.MODEL.contains("google_sdk"))
      if (result) {
        return true
      }
      result = result or (Build.MODEL.contains("Emulator"))
      if (result) {
        return true
      }
      result = result or (Build.MODEL.contains("Android SDK built for x86"))
      if (result) {
        return true
      }
      result = result or (Build.MANUFACTURER.contains("Genymotion"))
      if (result) {
        return true
      }
      result = result or (Build.PRODUCT.contains("sdk_google"))
      if (result) {
        return true
      }
      result = result or (Build.PRODUCT.contains("google_sdk"))
      if (result) {
        return true
      }
      result = result or (Build.PRODUCT.contains("sdk"))
      if (result) {
        return true
      }
      result = result or (Build.PRODUCT.contains("sdk_x86"))
      if (result) {
        return true
      }
      result = result or (Build.PRODUCT.contains("vbox86p"))
      if (result) {
        return true
      }
      result = result or (Build.PRODUCT.contains("emulator"))
      if (result) {
        return true
      }
      result = result or (Build.PRODUCT.contains("simulator"))
      return result
    }

    /**
     * Reads the app's package info and resources to assemble a snapshot of the platform, app and
     * device.
     */
    @JvmStatic
    fun createSystemInformation(): SystemInformation {
      val context = MapboxSDKCommon.getContext()
      val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
      // The arguments are positional. The real-device argument is the negation of isEmulator, and
      // null package names and versions become empty strings.
      return SystemInformation(
        Platform.ANDROID,
        "Android",
        Build.VERSION.SDK_INT.toString(),
        context.packageManager.getApplicationLabel(packageInfo.applicationInfo).toString(),
        run { if (context.applicationInfo.packageName != null) context.applicationInfo.packageName else "" },
        run {
          // Example: versionName "2.1" with versionCode 7 gives "2.1/7". A null versionName gives
          // "" even when a version code exists.
          if (packageInfo.versionName != null) String.format(
            Locale.US,
            "%s/%s",
            packageInfo.versionName,
            packageInfo.versionCode
          ) else ""
        },
        "${Build.DEVICE ?: ""} (${Build.MODEL ?: ""})",
        context.filesDir.absolutePath, !isEmulator(),
        run {
          val appPackageName =
            if (context.applicationInfo.packageName != null) context.applicationInfo.packageName else ""
          // Looks up a string resource named mapbox_access_token in the app's own package.
          // getIdentifier returns 0 when it is absent, so the token argument becomes null.
          val resourceId = context.resources.getIdentifier(
            "mapbox_access_token",
            "string",
            appPackageName
          )
          if (resourceId != 0) context.resources.getString(resourceId) else null
        },
        context.cacheDir.absolutePath
      )
    }
  }
}
