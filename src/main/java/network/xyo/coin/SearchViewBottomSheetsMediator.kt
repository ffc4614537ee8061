package network.xyo.coin

import android.os.Bundle
import com.mapbox.search.ui.view.SearchBottomSheetView
import com.mapbox.search.ui.view.category.SearchCategoriesBottomSheetView
import com.mapbox.search.ui.view.place.SearchPlaceBottomSheetView

/**
 * Which of the map search sheets is showing: only one shows at a time.
 */
enum class SearchBottomSheetsState { HIDDEN, SEARCH, PLACE, CATEGORIES }

/**
 * Keeps the search sheet, the place card and the category card of the map search in step: opening
 * one hides the others, back steps from a card to the search sheet and from there closes search,
 * and the state survives a configuration change.
 */
class SearchViewBottomSheetsMediator(
    private val searchBottomSheetView: SearchBottomSheetView,
    private val placeBottomSheetView: SearchPlaceBottomSheetView,
    private val categoriesBottomSheetView: SearchCategoriesBottomSheetView
) {
    interface SearchBottomSheetsEventListener {
        fun onCommonStateChanged(sheetState: SearchBottomSheetsState)
        fun onOpenSearch()
        fun onCloseSearch()
        fun onOpenPlaceCard()
        fun onClosePlaceCard()
        fun onOpenCategoriesCard()
        fun onCloseCategoriesCard()
    }

    /**
     * Listeners are never removed, so each one lives as long as the mediator.
     */
    private val listeners = ArrayList<SearchBottomSheetsEventListener>()

    var state: SearchBottomSheetsState = SearchBottomSheetsState.HIDDEN
        private set

    fun addSearchBottomSheetsEventsListener(listener: SearchBottomSheetsEventListener) {
        listeners.add(listener)
    }

    fun open() = moveTo(SearchBottomSheetsState.SEARCH)

    fun close() = moveTo(SearchBottomSheetsState.HIDDEN)

    fun openPlaceCard(place: com.mapbox.search.ui.view.place.SearchPlace) {
        // The card is filled even when it already shows. moveTo then returns early, so a second
        // place refreshes the card without any listener call.
        placeBottomSheetView.open(place)
        moveTo(SearchBottomSheetsState.PLACE)
    }

    fun openCategoriesCard(category: com.mapbox.search.result.SearchSuggestion) {
        categoriesBottomSheetView.open(category)
        moveTo(SearchBottomSheetsState.CATEGORIES)
    }

    /** True when back was used up by the sheets. */
    fun handleOnBackPressed(): Boolean {
        return when (state) {
            SearchBottomSheetsState.HIDDEN -> false
            // From a card, back returns to the search sheet; only from the search sheet does it
            // close search.
            SearchBottomSheetsState.SEARCH -> { close(); true }
            else -> { open(); true }
        }
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putString(KEY_STATE, state.name)
    }

    fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // A missing key leaves the state as it is. Any saved name but HIDDEN, even an unknown one,
        // restores as SEARCH.
        val saved = savedInstanceState.getString(KEY_STATE) ?: return
        // A card cannot be restored without its place, so it comes back as the search sheet.
        moveTo(if (saved == SearchBottomSheetsState.HIDDEN.name) SearchBottomSheetsState.HIDDEN else SearchBottomSheetsState.SEARCH)
    }

    private fun moveTo(newState: SearchBottomSheetsState) {
        val old = state
        // Repeats are ignored, so listeners hear only real changes.
        if (old == newState) return
        state = newState
        // The sheet views are set before listeners run, so a listener reading them sees the new
        // state.
        if (newState != SearchBottomSheetsState.SEARCH) searchBottomSheetView.hide() else searchBottomSheetView.open()
        if (newState != SearchBottomSheetsState.PLACE) placeBottomSheetView.hide()
        if (newState != SearchBottomSheetsState.CATEGORIES) categoriesBottomSheetView.hide()
        // A copy is walked so a listener may add listeners while being told.
        listeners.toList().forEach { l ->
            when (old) {
                SearchBottomSheetsState.PLACE -> l.onClosePlaceCard()
                SearchBottomSheetsState.CATEGORIES -> l.onCloseCategoriesCard()
                else -> {}
            }
            when (newState) {
                // Going from a card back to search is not a new opening; only HIDDEN to SEARCH
                // calls onOpenSearch. Going from a card to HIDDEN calls both the card's close and
                // onCloseSearch.
                SearchBottomSheetsState.SEARCH -> if (old == SearchBottomSheetsState.HIDDEN) l.onOpenSearch()
                SearchBottomSheetsState.PLACE -> l.onOpenPlaceCard()
                SearchBottomSheetsState.CATEGORIES -> l.onOpenCategoriesCard()
                SearchBottomSheetsState.HIDDEN -> l.onCloseSearch()
            }
            l.onCommonStateChanged(newState)
        }
    }

    companion object {
        private const val KEY_STATE = "search_sheets_state"
    }
}
