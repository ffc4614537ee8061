package network.xyo.coin.hodl

import android.app.Activity
import android.app.Dialog
import android.view.View
import network.xyo.coin.CoinEvent
import network.xyo.coin.util.sendEvent

class HodlView(private val activity: Activity, private val presenter: HodlPresenter) {
    private var hodlDialog: HodlDialog? = null
    private var hodlInfoDialog: HodlInfoDialog? = null

    fun showIntro(plan: String) {
        // A finishing activity gets no dialog.
        if (activity.isFinishing) return
        // The previous intro closes first, so at most one intro from this view is open.
        hodlInfoDialog?.cancel()
        hodlInfoDialog = HodlInfoDialog(activity)
        hodlInfoDialog?.show()
    }

    fun showMainScreen() {
        if (activity.isFinishing) return
        // The previous HODL screen closes first, so at most one is open.
        hodlDialog?.cancel()
        hodlDialog = HodlDialog(activity, presenter)
        hodlDialog?.show()
    }

    companion object {
        /** A HODL prompt's confirm: the HODL rewards screen opens. */
        @JvmStatic
        fun onHodlDialogConfirmClick(dialog: Dialog, view: View) {
            dialog.cancel()
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.HODL_REWARDS))
        }

        @JvmStatic
        fun onHodlDialogDismissClick(dialog: Dialog, view: View) {
            dialog.cancel()
        }
    }
}
