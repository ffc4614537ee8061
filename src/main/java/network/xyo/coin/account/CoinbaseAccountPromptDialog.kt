/*
 * Shows a cancelable prompt with two choices: Later cancels the dialog, while Start logs an
 * account-creation event and opens the affiliate URL from the app settings in an external viewer.
 */
package network.xyo.coin.account

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import androidx.core.graphics.drawable.toDrawable
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.IntroCoinbaseAccountPromptBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack

class CoinbaseAccountPromptDialog(private val activity: Activity): Dialog(activity) {

    private lateinit var binding: IntroCoinbaseAccountPromptBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = IntroCoinbaseAccountPromptBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        // A transparent window background lets the inflated layout draw its own edges instead of
        // the default dialog frame.
        window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
        setCancelable(true)

        binding.buttonLater.setOnClickListener { onLaterClick() }
        binding.buttonStart.setOnClickListener { onStartClick() }
    }

    fun onLaterClick() {
        cancel()
    }

    /**
     * Logs first, then launches the view intent through the owning activity; the dialog is not
     * cancelled here, so it is still open when the user returns.
     */
    fun onStartClick() {
        Lumberjack.log(LogType.coinbaseAccountCreate)
        val urlStr = MainApplication.settings.coinbaseAffiliateUrl
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlStr.toString())))
    }
}
