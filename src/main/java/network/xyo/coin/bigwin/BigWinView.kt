package network.xyo.coin.bigwin

import android.app.Activity
import network.xyo.coin.CoinEvent
import network.xyo.coin.util.sendEvent

class BigWinView(private val activity: Activity, private val presenter: BigWinPresenter) {
    private var acknowledgeDialog: BigWinAcknowledgeDialog? = null

    /**
     * Any dialog already open is cancelled first, so at most one acknowledge dialog belongs to
     * this view.
     */
    fun showBigWinAcknowledgeDialog(extra: String) {
        acknowledgeDialog?.cancel()
        acknowledgeDialog = BigWinAcknowledgeDialog(activity, presenter)
        acknowledgeDialog?.show()
    }

    fun showWitnessUpsell() {
        // Nothing is shown here directly. The upsell is raised as an app event, with witness
        // recorded as the reason.
        sendEvent(CoinEvent.ShowUpsell(CoinEvent.UpsellOfferType.plusProDetails, CoinEvent.LastUpsellReason.witness))
    }
}
