// Stand-in for the map renderer SDK's CameraUpdateFactory (see stubs/README.md). Bounds are fitted
// by centring on them with the zoom level whose 512-pixel world just holds the box.
package com.mapbox.mapboxsdk.camera

import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import kotlin.math.ln
import kotlin.math.max

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLng(latLng: LatLng): CameraUpdate =
        CameraUpdate { CameraPosition.Builder(it).target(latLng).build() }

    @JvmStatic
    fun newCameraPosition(position: CameraPosition): CameraUpdate = CameraUpdate { position }

    @JvmStatic
    fun zoomTo(zoom: Double): CameraUpdate = CameraUpdate { CameraPosition.Builder(it).zoom(zoom).build() }

    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int): CameraUpdate = CameraUpdate {
        // Ignores padding and view size, which the real SDK uses.
        val span = max(bounds.latitudeNorth - bounds.latitudeSouth, bounds.longitudeEast - bounds.longitudeWest)
        val zoom = if (span <= 0) 22.0 else (ln(360.0 / span) / ln(2.0)).coerceIn(0.0, 22.0)
        CameraPosition.Builder(it).target(bounds.center).zoom(zoom).build()
    }
}
