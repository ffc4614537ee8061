/*
 * Shows an intro dialog that offers business entries. One button only dismisses it. The other
 * sends an event asking for the business entries dialog, then closes this one. The binding is
 * created in onCreate, so its views exist only once the dialog is shown.
 */
package network.xyo.coin.businessEntries

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import network.xyo.coin.CoinEvent
import network.xyo.coin.R
import network.xyo.coin.databinding.IntroGenericBinding
import network.xyo.coin.util.sendEvent

class BusinessEntriesIntroDialog(private val activity: Activity) : Dialog(activity) {

    private lateinit var binding: IntroGenericBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = IntroGenericBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // With a zero value under the FLAG_NOT_TOUCH_MODAL mask, that flag is cleared, so touches
        // outside the dialog do not reach the views behind it.
        window?.setFlags(0, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        // Back presses and outside taps cannot dismiss it, so the user has to choose one of the
        // two buttons.
        setCancelable(false)

        binding.introImage.setImageResource(R.drawable.verifications_circle)
        binding.introTitle.text = "BUSINESS ENTRIES"
        binding.introText.text = "You have the potential of earning large amounts of COIN for simply entering info about nearby businesses in the 10011 postal code. We are only rewarding the first entry for each business, so don't sit on this opportunity!"
        binding.introButtonLeft.visibility = View.VISIBLE
        binding.introButtonLeft.text = "Not Now"
        binding.introButtonLeft.setOnClickListener {
            cancel()
        }
        binding.introButtonRight.visibility = View.VISIBLE
        binding.introButtonRight.text = "Try It Out"
        binding.introButtonRight.setOnClickListener {
            // This sends a request rather than opening the dialog directly; whoever receives the
            // event decides what to show.
            sendEvent(
                CoinEvent.LaunchDialog(
                    CoinEvent.DialogType.BUSINESS_ENTRIES
                )
            )
            cancel()
        }
    }
}
