// Stand-in for the map renderer SDK's Style (see stubs/README.md): a style is only its URL.
package com.mapbox.mapboxsdk.maps

class Style internal constructor(val uri: String) {
    var isFullyLoaded = false
        internal set

    fun interface OnStyleLoaded {
        fun onStyleLoaded(style: Style)
    }

    class Builder {
        var uri: String = ""
            private set

        fun fromUri(uri: String) = apply { this.uri = uri }
        fun fromUrl(url: String) = apply { this.uri = url }
    }
}
