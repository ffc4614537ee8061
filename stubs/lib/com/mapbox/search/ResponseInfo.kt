// Stand-in for the map search SDK's ResponseInfo (see stubs/README.md).
package com.mapbox.search

class ResponseInfo(val query: String, val isReproducible: Boolean = true)
