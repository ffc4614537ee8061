package network.xyo.coin.dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import network.xyo.coin.CoinEvent
import network.xyo.coin.databinding.AlertExpiredCoinBinding
import network.xyo.coin.util.FormattingUtil
import network.xyo.coin.util.sendEvent

/**
 * Tells the user how much COIN expired from the account; the primary button offers the premium
 * plans (which keep COIN from expiring), the secondary one closes.
 */
class ExpiredCoinDialog(private val activity: Activity, private val amount: Double) : Dialog(activity) {

    /**
     * Set in onCreate, so it must not be touched before the dialog is first shown.
     */
    private lateinit var binding: AlertExpiredCoinBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AlertExpiredCoinBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(0))
        // Back and outside taps close the dialog without the upsell.
        setCancelable(true)

        binding.title.text = "COIN EXPIRED"
        binding.message.text = "${FormattingUtil.format(amount)} COIN expired from your account due to inactivity. Premium plans keep your COIN from expiring."
        binding.buttonLeft.text = "Okay"
        binding.buttonRight.text = "See Plans"
        binding.buttonLeft.setOnClickListener(ExpiredCoinClickListener(this, 1))
        binding.buttonRight.setOnClickListener(ExpiredCoinClickListener(this, 0))
    }

    companion object {
        @JvmStatic
        fun onPrimaryClick(dialog: ExpiredCoinDialog, view: View) {
            // The upsell event goes out before the dialog closes.
            sendEvent(CoinEvent.ShowUpsell(CoinEvent.UpsellOfferType.pro, CoinEvent.LastUpsellReason.upgrade))
            dialog.cancel()
        }

        @JvmStatic
        fun onSecondaryClick(dialog: ExpiredCoinDialog, view: View) {
            // Closing needs no event: the user keeps the plain "Okay" path.
            dialog.cancel()
        }
    }
}
