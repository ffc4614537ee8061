// Stand-in for the map search SDK's SearchPlace (see stubs/README.md).
package com.mapbox.search.ui.view.place

import com.mapbox.geojson.Point

data class SearchPlace(val id: String, val name: String, val coordinate: Point)
