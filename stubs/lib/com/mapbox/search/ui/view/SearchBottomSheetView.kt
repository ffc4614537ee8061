// Stand-in for the map search SDK's search sheet (see stubs/README.md): a plain view with the
// sheet's hidden/open state. A query finds no places.
package com.mapbox.search.ui.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.mapbox.search.ui.view.place.SearchPlace

class SearchBottomSheetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    class Configuration

    var isInitialized = false
        private set
    var isHideableByDrag = false
        private set
    var lastQuery: String? = null
        private set
    private val stateListeners = ArrayList<(Boolean) -> Unit>()

    val isHidden: Boolean
        get() = visibility != View.VISIBLE

    init {
        visibility = View.GONE
    }

    fun initializeSearch(savedInstanceState: Bundle?, configuration: Configuration) {
        isInitialized = true
    }

    fun setHideableByDrag(hideable: Boolean) {
        isHideableByDrag = hideable
    }

    fun addOnSheetStateChangedListener(listener: (hidden: Boolean) -> Unit) {
        stateListeners.add(listener)
    }

    fun open() = setHidden(false)

    fun hide() = setHidden(true)

    /** Searches for places; this stand-in knows none. */
    fun search(query: String): List<SearchPlace> {
        lastQuery = query
        return emptyList()
    }

    private fun setHidden(hidden: Boolean) {
        if (isHidden == hidden) return
        visibility = if (hidden) View.GONE else View.VISIBLE
        stateListeners.toList().forEach { it(hidden) }
    }
}
