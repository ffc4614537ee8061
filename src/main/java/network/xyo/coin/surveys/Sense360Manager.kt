package network.xyo.coin.surveys

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.databinding.IntroGenericBinding
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent

/**
 * Location feedback (short surveys about places the user visited). The user turns it on or off
 * in its intro; the choice is kept in MainApplication.sense360Disabled.
 */
class Sense360Manager {
    /**
     * Makes startSense360 act once, until setCalledStartSense360(false) clears it.
     */
    private var calledStartSense360 = false
    var started = false
        private set

    fun setCalledStartSense360(value: Boolean) {
        calledStartSense360 = value
    }

    /** Starts or stops location feedback once per toggle. */
    fun startSense360(context: Context, enabled: Boolean) {
        // Later calls are ignored, even with a different enabled value, until the flag is cleared.
        if (calledStartSense360) return
        calledStartSense360 = true
        // Records the choice only; it is readable from outside but settable only here.
        started = enabled
        info("location feedback ${if (enabled) "started" else "stopped"}")
    }

    fun showIntro(activity: Activity) {
        showDialog(activity, "LOCATION FEEDBACK",
            "Earn extra COIN by answering short questions about places you visit. You can turn this off at any time in settings.")
    }

    fun showExtraActiviesIntro(activity: Activity) {
        showDialog(activity, "EXTRA ACTIVITIES",
            "Answer short questions about places you visit to earn extra COIN.")
    }

    private fun showDialog(activity: Activity, title: String, text: String) {
        if (activity.isFinishing) return
        val binding = IntroGenericBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Not cancelable, so the user must pick; each button stores the choice before closing.
        dialog.setCancelable(false)
        binding.introImage.setImageResource(R.drawable.ads_circle)
        binding.introTitle.text = title
        binding.introText.text = text
        binding.introButtonLeft.visibility = View.VISIBLE
        binding.introButtonLeft.text = "No Thanks"
        binding.introButtonLeft.setOnClickListener { onFirstDialogButtonClick(dialog, it) }
        binding.introButtonRight.visibility = View.VISIBLE
        binding.introButtonRight.text = "Turn On"
        binding.introButtonRight.setOnClickListener { onSecondDialogButtonClick(dialog, it) }
        dialog.show()
    }

    companion object {
        /** No Thanks: location feedback off. */
        @JvmStatic
        fun onFirstDialogButtonClick(dialog: Dialog, view: View) {
            setEnabled(false)
            dialog.cancel()
        }

        /** Turn On. */
        @JvmStatic
        fun onSecondDialogButtonClick(dialog: Dialog, view: View) {
            setEnabled(true)
            dialog.cancel()
        }

        private fun setEnabled(enabled: Boolean) {
            // Stored as disabled, so the stored flag is the inverse of the choice.
            // UserToggledSense360 then tells listeners.
            MainApplication.setSense360Disabled(!enabled)
            sendEvent(CoinEvent.UserToggledSense360())
        }
    }
}
