/*
 * A welcome prompt that invites the user to set up an app reminder. It fills a shared intro layout
 * with the bell image, a title, a text and two buttons. It does not open the reminder dialog
 * itself: "Let's do it" sends a LaunchDialog event of type APP_REMINDER and closes. "Not Now" only
 * closes.
 */
package network.xyo.coin.reminders

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import network.xyo.coin.CoinEvent
import network.xyo.coin.R
import network.xyo.coin.databinding.IntroGenericBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.sendEvent

class AppReminderIntroDialog(private val activity: Activity) : Dialog(activity) {
    private lateinit var binding:IntroGenericBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = IntroGenericBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside taps are ignored, so the prompt closes only through one of its
        // two buttons.
        setCancelable(false)

        binding.introImage.setImageResource(R.drawable.icons_bell)
        binding.introTitle.text = "SECRET TO SUCCESS"
        binding.introText.text = "Want to know the most common advice from our top earners? It is simple: use the app every day and integrate it into your daily routine. Get started right and set up a reminder."

        // Both buttons are made visible here, so this dialog does not depend on the layout's
        // default visibility.
        binding.introButtonLeft.visibility = View.VISIBLE
        binding.introButtonLeft.text = "Not Now"
        binding.introButtonLeft.setOnClickListener(::handleNotNowClick)

        binding.introButtonRight.visibility = View.VISIBLE
        binding.introButtonRight.text = "Let's do it"
        binding.introButtonRight.setOnClickListener(::handleLetsDoItClick)

        Lumberjack.log(LogType.appRemindersIntroAlertShown)
    }

    fun handleNotNowClick(view: View){this.cancel()}

    /**
     * The event is sent before cancel(), so the request goes out even if the cancel triggers other
     * work.
     */
    fun handleLetsDoItClick(view: View){
        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.APP_REMINDER))
        this.cancel()
    }
}
