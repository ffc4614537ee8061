package network.xyo.coin.hodl

import android.app.Activity


class HodlView(private val activity: Activity, private val presenter: HodlPresenter) {
    private var hodlDialog: HodlDialog? = null
    private var hodlInfoDialog: HodlInfoDialog? = null

    fun showIntro(plan: String) {
        if (activity.isFinishing) return
        hodlInfoDialog?.cancel()
        hodlInfoDialog = HodlInfoDialog(activity)
        hodlInfoDialog?.show()
    }

    fun showMainScreen() {
        if (activity.isFinishing) return
        hodlDialog?.cancel()
        hodlDialog = HodlDialog(activity, presenter)
        hodlDialog?.show()
    }
}
