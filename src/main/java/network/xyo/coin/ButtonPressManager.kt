/*
 * Routes button-press events to the presenters of MainMapActivity by button type and ignores all
 * other types. Auto-explore flips auto mining. When turning it on, it first sets the home-base
 * lock from the home-base amount. It then either hands off to OdeeoManager, when Odeeo ads are
 * allowed, or toggles auto-collect directly.
 */
package network.xyo.coin

import network.xyo.coin.ads.OdeeoManager
import network.xyo.coin.util.info

class ButtonPressManager {

    fun handleButtonPress(activity: MainMapActivity, event: CoinEvent.ButtonPressed) {

        info("ButtonPressed ${event.type.name}")

        when (event.type) {
            CoinEvent.ButtonType.AUTO_EXPLORE -> AutoExplorePressed(activity)
            CoinEvent.ButtonType.ODEEO_INTRO_COMPLETE -> activity.statusBarPresenter.toggleAutoCollect()
            CoinEvent.ButtonType.ACHIEVEMENT_MINT_NFT -> activity.accountPresenter.closeAccountDialog()
            else -> {}
        }
    }

    fun AutoExplorePressed(activity: MainMapActivity) {
        info( "ButtonPressed isAutoMining: ${activity.statusBarPresenter.isAutoMining}")
        // The target state is the opposite of the current auto-mining flag.
        val turnOn = !activity.statusBarPresenter.isAutoMining

        if (turnOn) {
            // A home-base amount of 3 locks auto mining to home base, while 0 leaves it unlocked.
            if (activity.mapPresenter.getHomeBaseAmount() > 0) {
                activity.statusBarPresenter.autoMiningLockedToHomeBase = true
                info( "HOMEBASE automining is locked")
            } else {
                activity.statusBarPresenter.autoMiningLockedToHomeBase = false
                info( "HOMEBASE automining is unlocked")
            }
        } else {
            activity.statusBarPresenter.autoMiningLockedToHomeBase = false
            info( "HOMEBASE automining is unlocked")
        }

        // Only an exact true setting sends the turn-on through OdeeoManager; turning off always
        // toggles directly.
        if (turnOn && MainApplication.settings.allowOdeeoAds == true) {
            OdeeoManager.handleAutoExploreTurnedOn(activity)
        } else {
            activity.statusBarPresenter.toggleAutoCollect()
        }
    }
}
