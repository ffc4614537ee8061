package network.xyo.coin.hodl

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.IntroHodlBinding
import network.xyo.coin.util.BrandingUtil

/**
 * Explains HODL rewards: holding COIN earns a daily reward; Info opens the help article, the text
 * opens the HODL rewards screen where it is collected (HodlView's confirm). The fourth handler,
 * the dispatcher's default, is HodlView's dismiss; the layout has no view of its own for it.
 */
class HodlInfoDialog(private val activity: Activity) : Dialog(activity) {
    private lateinit var binding: IntroHodlBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = IntroHodlBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A transparent window, so only the layout's own background shows.
        window?.setBackgroundDrawable(ColorDrawable(0))
        binding.text1.text = "HODL Rewards pay you a daily reward for the ${BrandingUtil.coinName} you hold. Collect it once every 24 hours."
        binding.alertButtonDone.setOnClickListener(HodlInfoDialogClickListener(this, 0))
        binding.alertButtonInfo.setOnClickListener(HodlInfoDialogClickListener(this, 1))
        binding.text1.setOnClickListener(HodlInfoDialogClickListener(this, 2))
    }

    companion object {
        @JvmStatic
        fun onFirstClick(dialog: HodlInfoDialog, view: View) {
            dialog.cancel()
        }

        @JvmStatic
        fun onSecondClick(dialog: HodlInfoDialog, view: View) {
            dialog.cancel()
            // The dialog closes before the help article opens from the settings URL.
            dialog.activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlHodlInfo)))
        }

        @JvmStatic
        fun onThirdClick(dialog: HodlInfoDialog, view: View) = HodlView.onHodlDialogConfirmClick(dialog, view)

        @JvmStatic
        fun onFourthClick(dialog: HodlInfoDialog, view: View) = HodlView.onHodlDialogDismissClick(dialog, view)
    }
}
