// Stand-in for the map renderer SDK's CameraPosition (see stubs/README.md).
package com.mapbox.mapboxsdk.camera

import com.mapbox.mapboxsdk.geometry.LatLng

class CameraPosition(
    @JvmField val target: LatLng?,
    @JvmField val zoom: Double,
    @JvmField val tilt: Double,
    @JvmField val bearing: Double
) {
    class Builder {
        private var target: LatLng? = null
        private var zoom = 0.0
        private var tilt = 0.0
        private var bearing = 0.0

        constructor()
        constructor(position: CameraPosition) {
            target = position.target
            zoom = position.zoom
            tilt = position.tilt
            bearing = position.bearing
        }

        fun target(target: LatLng?) = apply { this.target = target }
        fun zoom(zoom: Double) = apply { this.zoom = zoom }
        fun tilt(tilt: Double) = apply { this.tilt = tilt }
        fun bearing(bearing: Double) = apply { this.bearing = bearing }
        fun build() = CameraPosition(target, zoom, tilt, bearing)
    }

    override fun toString() = "CameraPosition(target=$target, zoom=$zoom, tilt=$tilt, bearing=$bearing)"
}
