/*
 * Shows a cancelable picker of offerwalls; each item posts a CoinEvent asking for the matching
 * offerwall dialog and then closes the picker. The layout is inflated in onCreate, so it exists
 * only once the dialog is first shown. The launch functions live in the companion object, so each
 * one takes the dialog to cancel as an argument.
 */
package network.xyo.coin.earnmore

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.abtest.ABTest
import network.xyo.coin.databinding.DialogRewardedPlaySelectionBinding
import network.xyo.coin.util.sendEvent

class RewardedPlaySelectionDialog(private val activity: Activity): Dialog(activity) {

    /**
     * Set in onCreate; because it is lateinit, reading it earlier throws.
     */
    private lateinit var binding: DialogRewardedPlaySelectionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Create layout
        binding = DialogRewardedPlaySelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The transparent window background lets the layout's own background replace the default
        // dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(true)

        // Privonor promo
        if (MainApplication.isInPromotionTime() && MainApplication.settings.promotionType == "privonor2x") binding.promo2x.visibility = View.VISIBLE
        else binding.promo2x.visibility = View.GONE

        setCancelable(true);


        // ITEMS
        // privonor
        binding.itemPrivonor.setOnClickListener { launchPrivonorOfferwall(this, it) }

        // adgem
        binding.itemAdgem.setOnClickListener { launchAdgemOfferwall(this, it) }

        // tapjoy or ironSource
        binding.itemIronsource.setOnClickListener { launchTapjoyOrIronSourceOfferwall(this, it) }
    }


    companion object {
        /**
         * Tapjoy takes priority only when both its test and tapjoyEnabled are true; otherwise
         * ironSource is used if allowIronSourceOfferwall is set.
         */
        fun launchTapjoyOrIronSourceOfferwall(dialog: RewardedPlaySelectionDialog, view: View) {
            if (ABTest.isTestActiveIgnoreRemote("tapjoyOfferWallAb") && MainApplication.settings.tapjoyEnabled) {
                sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.TAPJOY_OFFERWALL))
                dialog.cancel()
            }
            else if (MainApplication.settings.allowIronSourceOfferwall) {
                sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.IRONSOURCE_OFFERWALL))
                dialog.cancel()
            } else {
                // With neither offerwall allowed, shows the configured disabled message and leaves
                // the picker open, since cancel is not called here.
                sendEvent(CoinEvent.GenericAlert("NOTICE", MainApplication.settings.ironSourceOfferwallDisabledMessage, "Okay", 0))
            }
        }

        fun launchPrivonorOfferwall(dialog: RewardedPlaySelectionDialog, view: View) {
            // launch
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.PRIVONOR_OFFERWALL))
            // Privonor and AdGem launch without checking any setting.
            dialog.cancel()
        }

        fun launchAdgemOfferwall(dialog: RewardedPlaySelectionDialog, view: View) {
            // launch
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.ADGEM_OFFERWALL))
            dialog.cancel()
        }
    }
}
