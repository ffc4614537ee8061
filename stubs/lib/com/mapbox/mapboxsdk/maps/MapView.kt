// Stand-in for the map renderer SDK's MapView (see stubs/README.md): a plain view that hands the
// code one recording MapboxMap and keeps the lifecycle state it is told.
package com.mapbox.mapboxsdk.maps

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val map = MapboxMap()

    /** created, started, resumed, paused, stopped, destroyed */
    var lifecycleState = "new"
        private set

    init {
        setBackgroundColor(Color.rgb(0xE4, 0xE9, 0xEE))
    }

    fun onCreate(savedInstanceState: Bundle?) { lifecycleState = "created" }
    fun onStart() { lifecycleState = "started" }
    fun onResume() { lifecycleState = "resumed" }
    fun onPause() { lifecycleState = "paused" }
    fun onStop() { lifecycleState = "stopped" }
    fun onDestroy() { lifecycleState = "destroyed" }
    fun onLowMemory() {}
    /**
     * Empty here, while the SDK saves the map's camera and state.
     */
    fun onSaveInstanceState(outState: Bundle) {}

    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post {
            if (lifecycleState != "destroyed") callback.onMapReady(map)
        }
    }
}
