// Stand-in for the map search SDK's place card (see stubs/README.md): a plain view that shows one
// place and hands it to the share and navigate listeners.
package com.mapbox.search.ui.view.place

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class SearchPlaceBottomSheetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    fun interface OnShareClickListener {
        fun onShareClick(searchPlace: SearchPlace)
    }

    fun interface OnNavigateClickListener {
        fun onNavigateClick(searchPlace: SearchPlace)
    }

    private val shareListeners = ArrayList<OnShareClickListener>()
    private val navigateListeners = ArrayList<OnNavigateClickListener>()
    var isShareButtonVisible = true
        private set
    var place: SearchPlace? = null
        private set

    val isHidden: Boolean
        get() = visibility != View.VISIBLE

    init {
        visibility = View.GONE
    }

    fun setShareButtonVisible(visible: Boolean) {
        isShareButtonVisible = visible
    }

    fun addOnShareClickListener(listener: OnShareClickListener) {
        shareListeners.add(listener)
    }

    fun addOnNavigateClickListener(listener: OnNavigateClickListener) {
        navigateListeners.add(listener)
    }

    fun open(place: SearchPlace) {
        this.place = place
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }

    fun clickShare() {
        place?.let { p -> shareListeners.toList().forEach { it.onShareClick(p) } }
    }

    fun clickNavigate() {
        place?.let { p -> navigateListeners.toList().forEach { it.onNavigateClick(p) } }
    }
}
