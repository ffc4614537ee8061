package network.xyo.coin.gift

import network.xyo.coin.MainApplication

class GiftModel {
    /**
     * Set only by GiftPresenter; the bar's visibility follows it.
     */
    var isGiftBarShowing = false

    /**
     * Geomines counted toward the intro gift as the ring last reported them; -1 before any.
     */
    val lastIntroGiftCount: Int
        get() = MainApplication.lastIntroGiftCount
}
