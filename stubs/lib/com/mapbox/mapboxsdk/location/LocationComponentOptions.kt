// Stand-in for the map renderer SDK's LocationComponentOptions (see stubs/README.md).
package com.mapbox.mapboxsdk.location

import android.content.Context

class LocationComponentOptions private constructor(val trackingGesturesManagement: Boolean) {
    class Builder internal constructor() {
        private var trackingGesturesManagement = false
        fun trackingGesturesManagement(value: Boolean) = apply { trackingGesturesManagement = value }
        fun build() = LocationComponentOptions(trackingGesturesManagement)
    }

    companion object {
        @JvmStatic
        fun builder(@Suppress("UNUSED_PARAMETER") context: Context) = Builder()
    }
}
