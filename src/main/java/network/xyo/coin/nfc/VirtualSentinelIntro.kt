/*
 * Shows a cancelable intro dialog for the virtual sentinel. It inflates its layout on creation,
 * closes from its right button and logs that it was shown.
 */
package network.xyo.coin.nfc

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import network.xyo.coin.databinding.IntroVirtualSentinelBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import app.text.StringBuilderFactory2

class VirtualSentinelIntro(
        private val activity: Activity
) : Dialog(activity) {

    private lateinit var binding: IntroVirtualSentinelBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // onCreate runs on the first show(), so the layout is inflated and the shown event is
        // logged then, not when the dialog is constructed.
        super.onCreate(savedInstanceState)
        binding = IntroVirtualSentinelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.let { StringBuilderFactory2.applyFlag(0, it) }
        setCancelable(true)
        binding.introButtonRight.setOnClickListener {
            cancel()
        }
        Lumberjack.log(LogType.virtualSentinelIntroAlertShown)
    }

}
