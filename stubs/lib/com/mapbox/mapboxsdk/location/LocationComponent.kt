// Stand-in for the map renderer SDK's LocationComponent (see stubs/README.md). Its last known
// location is the newest fix the device's LocationManager holds (under Robolectric: the fixes a
// run sets on ShadowLocationManager); camera mode changes are reported to the tracking listeners.
package com.mapbox.mapboxsdk.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.mapbox.mapboxsdk.location.modes.CameraMode
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.Style

class LocationComponent internal constructor() {
    private var context: Context? = null
    private val trackingListeners = LinkedHashSet<OnCameraTrackingChangedListener>()

    var isLocationComponentActivated = false
        private set
    var options: LocationComponentOptions? = null
        private set
    var isLocationComponentEnabled = false
    var renderMode: Int = RenderMode.NORMAL

    var cameraMode: Int = CameraMode.NONE
        set(value) {
            field = value
            trackingListeners.toList().forEach { it.onCameraTrackingChanged(value) }
        }

    val isTracking: Boolean
        get() = cameraMode != CameraMode.NONE && cameraMode != CameraMode.NONE_COMPASS && cameraMode != CameraMode.NONE_GPS

    fun activateLocationComponent(context: Context, style: Style, options: LocationComponentOptions) {
        this.context = context.applicationContext ?: context
        this.options = options
        isLocationComponentActivated = true
    }

    @get:SuppressLint("MissingPermission")
    val lastKnownLocation: Location?
        get() {
            // Gives null before activation here, while the SDK throws
            // LocationComponentNotInitializedException.
            if (!isLocationComponentActivated || !isLocationComponentEnabled) return null
            val manager = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
            return manager.allProviders
                .mapNotNull { provider -> runCatching { manager.getLastKnownLocation(provider) }.getOrNull() }
                .maxByOrNull { it.time }
        }

    fun addOnCameraTrackingChangedListener(listener: OnCameraTrackingChangedListener) {
        trackingListeners.add(listener)
    }

    fun removeOnCameraTrackingChangedListener(listener: OnCameraTrackingChangedListener) {
        trackingListeners.remove(listener)
    }

    /** A user's pan breaks tracking, as it does on a device. */
    fun dismissTracking() {
        cameraMode = CameraMode.NONE
        trackingListeners.toList().forEach { it.onCameraTrackingDismissed() }
    }
}
