package network.xyo.coin.bonusdrops

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import network.xyo.coin.CoinEvent
import network.xyo.coin.databinding.AlertBonusDropIntoBinding
import network.xyo.coin.util.sendEvent

class BonusDropsView(private val activity: Activity, private val presenter: BonusDropsPresenter) {
    private var bonusDropsDialog: BonusDropsDialog? = null
    private var introDialog: Dialog? = null

    fun closeDialogs() {
        bonusDropsDialog?.cancel()
        introDialog?.cancel()
    }

    fun showBonusDropsDialog(plan: String) {
        // Showing a dialog on a finishing activity can fail with a bad window token, so the
        // request is dropped instead.
        if (activity.isFinishing) return
        // The previous dialog is cancelled so only one bonus drops dialog is open from this view.
        bonusDropsDialog?.cancel()
        bonusDropsDialog = BonusDropsDialog(activity, plan)
        bonusDropsDialog?.show()
    }

    fun showIntro(plan: String) {
        if (activity.isFinishing) return
        val binding = AlertBonusDropIntoBinding.inflate(activity.layoutInflater)
        // Cancelled before the new dialog replaces the reference, or the old one could no longer
        // be closed by closeDialogs.
        introDialog?.cancel()
        val dialog = Dialog(activity)
        introDialog = dialog
        dialog.setContentView(binding.root)
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        // basic and lite plans are offered the upgrade that raises the drop multiplier
        val showUpsell = plan == "basic" || plan == "lite"
        binding.alertButtonUpsell.visibility = if (showUpsell) View.VISIBLE else View.GONE
        // The spacer is shown and hidden together with the upsell button, so a lone Done button is
        // laid out without the gap.
        binding.alertButtonSpacer.visibility = if (showUpsell) View.VISIBLE else View.GONE
        binding.alertButtonDone.setOnClickListener { onDialogDismissClick(dialog, it) }
        binding.alertButtonUpsell.setOnClickListener { onDialogActionClick(dialog, it) }
        dialog.show()
    }

    companion object {
        @JvmStatic
        fun onDialogDismissClick(dialog: Dialog, view: View) {
            dialog.cancel()
        }

        @JvmStatic
        fun onDialogActionClick(dialog: Dialog, view: View) {
            // The dialog closes before the upsell event is sent, so whatever the event opens is
            // not behind it.
            dialog.cancel()
            sendEvent(CoinEvent.GenericUpsell(CoinEvent.LastUpsellReason.bonusIntro))
        }
    }
}
