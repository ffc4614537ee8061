/*
 * Shows a cancelable dialog built from the IntroKeepGeominingBinding layout, logging
 * keepGoingAlertShown when it is first created and closing through its right-hand button.
 */
package network.xyo.coin.dialogs

import app.text.StringBuilderFactory2
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import network.xyo.coin.databinding.IntroKeepGeominingBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack

class KeepGeominingDialog(private val activity: Activity) : Dialog(activity) {

    /**
     * Set only in onCreate, so reading it before the dialog is first shown or created throws.
     */
    private lateinit var binding: IntroKeepGeominingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = IntroKeepGeominingBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // Applies the shared dialog window styling
        window?.let { StringBuilderFactory2.applyFlag(0, it) }

        setCancelable(true)
        Lumberjack.log(LogType.keepGoingAlertShown)
        // cancel() runs any cancel listener before dismissing.
        binding.introButtonRight.setOnClickListener { cancel() }
    }

}
