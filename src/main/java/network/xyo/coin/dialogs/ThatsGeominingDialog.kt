/*
 * Shows a cancelable dialog from the IntroThatsGeominingBinding layout, logging
 * keepGoingAlertAltShown when it is first created; its right button asks for the special offers
 * dialog through an app event and then cancels itself.
 */
package network.xyo.coin.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import network.xyo.coin.CoinEvent
import network.xyo.coin.databinding.IntroThatsGeominingBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.sendEvent
import app.text.StringBuilderFactory2

class ThatsGeominingDialog(private val activity: Activity) : Dialog(activity) {

    private lateinit var binding: IntroThatsGeominingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = IntroThatsGeominingBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // Applies the shared dialog window styling
        window?.let { StringBuilderFactory2.applyFlag(0, it) }

        setCancelable(true)
        Lumberjack.log(LogType.keepGoingAlertAltShown)
        // This dialog does not open special offers itself; it sends the event first, leaves that
        // to whatever receives CoinEvent.LaunchDialog, then cancels.
        binding.introButtonRight.setOnClickListener {
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.SPECIAL_OFFERS))
            cancel()
        }
    }

}
