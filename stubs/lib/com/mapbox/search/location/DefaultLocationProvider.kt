// Stand-in for the map search SDK's DefaultLocationProvider (see stubs/README.md): the newest fix
// of the device's LocationManager, as a point.
package com.mapbox.search.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import com.mapbox.geojson.Point

class DefaultLocationProvider(context: Context) : LocationProvider {
    private val appContext = context.applicationContext ?: context

    @SuppressLint("MissingPermission")
    override fun getLocation(): Point? {
        val manager = appContext.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        val newest = manager.allProviders
            .mapNotNull { runCatching { manager.getLastKnownLocation(it) }.getOrNull() }
            .maxByOrNull { it.time } ?: return null
        return Point.fromLngLat(newest.longitude, newest.latitude)
    }
}
