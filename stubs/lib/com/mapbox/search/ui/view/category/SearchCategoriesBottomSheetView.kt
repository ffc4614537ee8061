// Stand-in for the map search SDK's category card (see stubs/README.md): a plain view; loading a
// category finds no places.
package com.mapbox.search.ui.view.category

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.mapbox.search.result.SearchSuggestion

class SearchCategoriesBottomSheetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    interface CategoryLoadingStateListener {
        fun onShowLoading(category: SearchSuggestion?)
        fun onError(category: SearchSuggestion?, responseInfo: com.mapbox.search.ResponseInfo?)
        fun onHideLoading(category: SearchSuggestion?)
    }

    private val loadingListeners = ArrayList<CategoryLoadingStateListener>()
    var category: SearchSuggestion? = null
        private set

    val isHidden: Boolean
        get() = visibility != View.VISIBLE

    init {
        visibility = View.GONE
    }

    fun addCategoryLoadingStateListener(listener: CategoryLoadingStateListener) {
        loadingListeners.add(listener)
    }

    fun open(category: SearchSuggestion) {
        this.category = category
        visibility = View.VISIBLE
        // Loading ends at once and never errors; the SDK loads over the network.
        loadingListeners.toList().forEach { it.onShowLoading(category) }
        loadingListeners.toList().forEach { it.onHideLoading(category) }
    }

    fun hide() {
        visibility = View.GONE
    }
}
