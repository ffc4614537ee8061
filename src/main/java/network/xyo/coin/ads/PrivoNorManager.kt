package network.xyo.coin.ads

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.bumptech.glide.Glide
import io.privonor.sdk.Privonor
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.IntroGenericBinding
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent

/**
 * The Privonor offerwall and the promotion the remote config can run for it.
 */
object PrivoNorManager {
    private const val APP_KEY = "YOUR_PRIVONOR_APP_KEY"

    /** When false, a failed initialisation is only logged. */
    var showInitErrors = true

    fun initialize(activity: Activity) {
        // With no uid yet the SDK gets an empty user id.
        Privonor.initialize(activity, APP_KEY, MainApplication.uid ?: "", object : Privonor.InitListener {
            override fun onInitSuccess() {
                info("Privonor initialized")
            }

            override fun onInitFailed(error: String) {
                info("Privonor init failed $error")
                // When the flag is off, a failed start is only logged, and the user learns of it
                // only from the notice in showOfferwall.
                if (showInitErrors) {
                    sendEvent(CoinEvent.GenericAlert("ERROR", "Rewarded Play could not start: $error", "Okay", 0))
                }
            }
        })
    }

    fun showOfferwall(activity: Activity) {
        // Success is reported through the listener. If it arrives later, the check below still
        // fails on this tap and the notice shows.
        if (!Privonor.isInitialized()) {
            initialize(activity)
        }
        if (Privonor.isInitialized() && Privonor.isOfferwallAvailable()) {
            Privonor.showOfferwall(activity)
        } else {
            info("Privonor offerwall not available")
            sendEvent(CoinEvent.GenericAlert("NOTICE", "Could not start Rewarded Play try again later", "Okay", 0))
        }
    }

    /**
     * Shows the remote promotion; its right button launches the dialog the promotion names, or
     * the offerwall when it names none.
     */
    fun showPromotion(activity: Activity) {
        if (activity.isFinishing) return
        val settings = MainApplication.settings
        val binding = IntroGenericBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
        // An empty image setting keeps the layout's own image.
        if (settings.promotionImage != "") {
            Glide.with(activity).load(settings.promotionImage).into(binding.introImage)
        }
        binding.introTitle.text = settings.promotionTitle
        binding.introText.text = settings.promotionBody
        binding.introButtonLeft.visibility = View.VISIBLE
        // Empty button texts fall back to "Later" and "Go".
        binding.introButtonLeft.text = if (settings.promotionButtonLeftText != "") settings.promotionButtonLeftText else "Later"
        binding.introButtonLeft.setOnClickListener { dialog.cancel() }
        binding.introButtonRight.visibility = View.VISIBLE
        binding.introButtonRight.text = if (settings.promotionButtonRightText != "") settings.promotionButtonRightText else "Go"
        binding.introButtonRight.setOnClickListener {
            // The name must equal an enum name exactly; an empty or unknown name opens the
            // offerwall.
            val type = CoinEvent.DialogType.values().firstOrNull { it.name == settings.promotionLaunchDialog }
                ?: CoinEvent.DialogType.PRIVONOR_OFFERWALL
            sendEvent(CoinEvent.LaunchDialog(type))
            dialog.cancel()
        }
        dialog.show()
    }
}
