package network.xyo.coin.ads

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.adgem.android.AdGem
import com.adgem.android.OfferWallCallback
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.databinding.IntroGenericBinding
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent

/**
 * The AdGem offerwall. Rewards are credited by the backend (server to server), so the callback
 * only logs what the SDK reports.
 */
object AdGemManager {
    private const val APP_ID = 0 // YOUR_ADGEM_APP_ID

    private val offerWallCallback = object : OfferWallCallback {
        override fun onOfferWallStateChanged(newState: Int) {
            info("AdGem onOfferWallStateChanged $newState")
        }

        override fun onOfferWallReward(amount: Int) {
            info("AdGem onOfferWallReward $amount")
        }

        override fun onOfferWallClosed() {
            info("AdGem onOfferWallClosed")
        }
    }

    fun initialize() {
        // The SDK gets the application, not an activity, so it can outlive any screen.
        AdGem.get().init(MainApplication.instance, APP_ID)
    }

    fun setUser(uid: String) {
        AdGem.get().setPlayerId(uid)
    }

    fun registerCallback() {
        // One callback object is kept so that unregister removes the same instance register added;
        // calls should come in pairs.
        AdGem.get().registerOfferWallCallback(offerWallCallback)
    }

    fun unRegisterCallback() {
        AdGem.get().unregisterOfferWallCallback(offerWallCallback)
    }

    fun showOfferwall(activity: Activity) {
        // The first visit explains the offerwall instead of opening it, as the other offerwalls do.
        if (MainApplication.showAdGemInitialInfo) {
            // The flag is cleared before the intro shows. Dismissing the intro any way still lets
            // the next tap open the offerwall.
            MainApplication.showAdGemInitialInfo = false
            showAdGemInitialIntro(activity)
            return
        }
        if (AdGem.get().isOfferWallReady) {
            AdGem.get().showOfferWall(activity)
        } else {
            info("AdGem offerwall not ready, state ${AdGem.get().offerWallState}")
            sendEvent(CoinEvent.GenericAlert("NOTICE", "Could not start Rewarded Play try again later", "Okay", 0))
        }
    }

    fun showAdGemInitialIntro(activity: Activity) {
        // A dialog cannot be shown on a finishing activity's window.
        if (activity.isFinishing) return
        val binding = IntroGenericBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
        binding.introImage.setImageResource(R.drawable.ads_circle)
        binding.introTitle.text = "REWARDED PLAY"
        binding.introText.text = "Install and play the games offered and reach their goals to earn COIN. Rewards can take up to a day to arrive after a goal is reached."
        binding.introButtonLeft.visibility = View.GONE
        binding.introButtonRight.visibility = View.VISIBLE
        binding.introButtonRight.text = "Got It"
        binding.introButtonRight.setOnClickListener(AdGemClickListener(activity, dialog, 0))
        dialog.show()
    }

    @JvmStatic
    fun onDialogButtonClick(activity: Activity, dialog: Dialog, view: View) {
        // Every button just cancels; which view was tapped is not checked.
        dialog.cancel()
    }
}
