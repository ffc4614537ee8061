/*
 * Detects a display-size change by comparing the activity's densityDpi with
 * DisplayMetrics.DENSITY_DEVICE_STABLE. When LocalConfig.overrideScreenZoom is set, it can also
 * reset density and font scale to their defaults. Both need API 24 (N): below that, isScreenZoomed
 * returns false and overrideScreenZoom does nothing.
 */
package network.xyo.coin.util

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import network.xyo.coin.LocalConfig

object ScreenZoom {
    fun isScreenZoomed(activity: Activity) : Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            false
        } else activity.resources.displayMetrics.densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE
    }

    fun overrideScreenZoom(activity: Activity) {
        if (!LocalConfig.overrideScreenZoom) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                val configuration: Configuration = activity.resources.configuration
                configuration.fontScale = 1.0f
                val metrics = DisplayMetrics()
                val defaultDisplay: Display = activity.windowManager.defaultDisplay
                defaultDisplay.getMetrics(metrics)
                configuration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
                // Applies the reset to the base context's resources. Any failure here is passed to
                // info and not rethrown.
                activity.baseContext.resources.updateConfiguration(configuration, metrics)
            } catch (e: Exception) {
                info("overrideScreenZoom exception $e")
            }
        }
    }
}
