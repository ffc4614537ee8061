// Stand-in for the map search SDK's location provider type (see stubs/README.md).
package com.mapbox.search.location

import com.mapbox.geojson.Point

interface LocationProvider {
    fun getLocation(): Point?
}
