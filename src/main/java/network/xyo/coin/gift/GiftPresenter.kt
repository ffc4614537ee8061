package network.xyo.coin.gift

import network.xyo.coin.CoinEvent
import network.xyo.coin.util.sendEvent

/**
 * The intro gift: the ring's introGift.count (0..5) counts a new user's first geomines toward a
 * prize, shown as a progress bar over the map; once full (the sixth) a tap on it collects the prize.
 */
class GiftPresenter(private val model: GiftModel) {
    var view: GiftView? = null

    val isGiftBarShowing: Boolean
        get() = model.isGiftBarShowing

    fun attachView(view: GiftView) {
        this.view = view
    }

    /**
     * A negative count re-shows the bar with the last count the ring reported.
     */
    fun showGiftBar(count: Int) {
        // A count from the ring wins; -1 falls back to the last one reported, which is itself -1
        // before any.
        val giftCount = if (count < 0) model.lastIntroGiftCount else count
        // Counts 0..5 show as 1/6..6/6: count 2 reads 3/6 and count 5 fills the bar. A count of 6
        // or more, or -1, hides the bar.
        if (giftCount in 0 until GIFT_MINES) {
            model.isGiftBarShowing = true
            view?.showGiftBar(giftCount + 1, GIFT_MINES)
        } else {
            model.isGiftBarShowing = false
            view?.hideGiftBar()
        }
    }

    fun handleGiftBarClick() {
        // Count 2 leaves 6 - 3 = 3; before any report (-1) it leaves 6.
        val left = GIFT_MINES - (model.lastIntroGiftCount + 1)
        sendEvent(CoinEvent.GenericAlert("Prize Progress",
                "Geomine $left more time" + (if (left == 1) "" else "s") + " to receive your welcome prize.",
                "Okay", 0))
    }

    /**
     * The full bar's prize: the bar goes and MainMapActivity opens the prize dialog. The ring
     * reports no amount for it (introGift holds only the count), so the event carries 0.
     */
    fun collectGift() {
        model.isGiftBarShowing = false
        view?.hideGiftBar()
        sendEvent(CoinEvent.IntroGiftCollected(0.0))
    }

    companion object {
        const val GIFT_MINES = 6
    }
}
