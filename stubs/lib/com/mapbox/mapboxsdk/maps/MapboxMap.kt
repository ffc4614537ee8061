// Stand-in for the map renderer SDK's MapboxMap (see stubs/README.md). It draws nothing: it records
// the camera, style, ui settings, location tracking and the polygons added, and calls the code's
// listeners the way the map would (camera moves, polygon clicks, style loads).
package com.mapbox.mapboxsdk.maps

import android.os.Handler
import android.os.Looper
import com.mapbox.mapboxsdk.annotations.Polygon
import com.mapbox.mapboxsdk.annotations.PolygonOptions
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdate
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.location.LocationComponent

class MapboxMap internal constructor() {
    private var nextId = 0L
    private val polygonList = ArrayList<Polygon>()
    private val cameraMoveListeners = LinkedHashSet<OnCameraMoveListener>()
    private var polygonClickListener: OnPolygonClickListener? = null
    private var camera = CameraPosition(LatLng(0.0, 0.0), 0.0, 0.0, 0.0)

    val uiSettings = UiSettings()
    val locationComponent = LocationComponent()
    var style: Style? = null
        private set

    fun interface OnCameraMoveListener {
        fun onCameraMove()
    }

    fun interface OnPolygonClickListener {
        fun onPolygonClick(polygon: Polygon)
    }

    /** While the location component tracks, the camera follows the last known location. */
    var cameraPosition: CameraPosition
        get() {
            if (locationComponent.isTracking) {
                locationComponent.lastKnownLocation?.let {
                    camera = CameraPosition.Builder(camera).target(LatLng(it.latitude, it.longitude)).build()
                }
            }
            return camera
        }
        set(value) {
            camera = CameraPosition(value.target ?: camera.target, value.zoom, value.tilt, value.bearing)
            cameraMoveListeners.toList().forEach { it.onCameraMove() }
        }

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.getCameraPosition(cameraPosition)
    }

    /**
     * Moves at once with one camera-move call, unlike the SDK, which animates the camera over a
     * duration.
     */
    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    fun addOnCameraMoveListener(listener: OnCameraMoveListener) {
        cameraMoveListeners.add(listener)
    }

    fun removeOnCameraMoveListener(listener: OnCameraMoveListener) {
        cameraMoveListeners.remove(listener)
    }

    @JvmOverloads
    fun setStyle(builder: Style.Builder, callback: Style.OnStyleLoaded? = null) {
        val newStyle = Style(builder.uri)
        style = newStyle
        Handler(Looper.getMainLooper()).post {
            if (style === newStyle) {
                newStyle.isFullyLoaded = true
                callback?.onStyleLoaded(newStyle)
            }
        }
    }

    fun setOnPolygonClickListener(listener: OnPolygonClickListener?) {
        polygonClickListener = listener
    }

    fun addPolygon(options: PolygonOptions): Polygon {
        val polygon = options.polygon
        if (!polygonList.contains(polygon)) {
            polygon.id = nextId++
            polygonList.add(polygon)
        }
        return polygon
    }

    fun removePolygon(polygon: Polygon) {
        polygonList.remove(polygon)
    }

    fun clear() {
        polygonList.clear()
    }

    val polygons: List<Polygon>
        get() = ArrayList(polygonList)

    /** What a tap on a drawn polygon does on a device: the click listener gets it. */
    fun clickPolygon(polygon: Polygon) {
        if (polygonList.contains(polygon)) polygonClickListener?.onPolygonClick(polygon)
    }
}
