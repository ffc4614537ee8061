package network.xyo.coin.hodl

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.IntroHodlBinding
import network.xyo.coin.util.BrandingUtil

/**
 * Explains HODL rewards: holding COIN earns a daily reward; Info opens the help article.
 */
class HodlInfoDialog(private val activity: Activity) : Dialog(activity) {
    private lateinit var binding: IntroHodlBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = IntroHodlBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(0))
        binding.text1.text = "HODL Rewards pay you a daily reward for the ${BrandingUtil.coinName} you hold. Collect it once every 24 hours."
        binding.alertButtonDone.setOnClickListener { cancel() }
        binding.alertButtonInfo.setOnClickListener {
            cancel()
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlHodlInfo)))
        }
    }
}
