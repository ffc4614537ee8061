package network.xyo.coin.statusbar

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import network.xyo.coin.CoinEvent
import network.xyo.coin.databinding.ActivityWelcomeBinding
import network.xyo.coin.util.sendEvent

/**
 * The sentinel welcome from the status bar: whether a sentinel (bluetooth geomining device) is
 * seen nearby, with the way to a plan for those who have none and to keeping devices awake.
 */
class WelcomeDialog(private val activity: Activity) : Dialog(activity) {
    lateinit var binding: ActivityWelcomeBinding
    /**
     * Read only by update, which runs on each onStart. A change made while the dialog shows
     * appears at the next start.
     */
    var sentinelDetected = false
    private var hasSubscription = false

    fun setHasSubscription(value: Boolean) {
        hasSubscription = value
        // Before onCreate there is no binding. The value is shown by update in onStart.
        if (::binding.isInitialized) update()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(0))
        setCancelable(true)
        binding.buttonCancel.setOnClickListener(WelcomeClickListener(this, 0))
        binding.buttonInfo.setOnClickListener(WelcomeClickListener(this, 1))
        binding.getSubscription.setOnClickListener(WelcomeClickListener(this, 2))
        binding.keepBleAwake.setOnClickListener(::onViewClick)
    }

    override fun onStart() {
        super.onStart()
        update()
    }

    private fun update() {
        binding.welcomeTitle.text = if (sentinelDetected) "Sentinel Detected" else "No Sentinel Detected"
        binding.welcomeBody.text = if (sentinelDetected)
            "A sentinel is nearby. Your geomines count it while it stays close."
        else
            "Bring a sentinel close to your phone to boost your geomines."
        // The plan offer is hidden once the user has a subscription.
        binding.getSubscription.visibility = if (hasSubscription) View.GONE else View.VISIBLE
        // Keeping devices awake is offered only while a sentinel is seen.
        binding.keepBleAwake.visibility = if (sentinelDetected) View.VISIBLE else View.GONE
    }

    companion object {
        @JvmStatic
        fun onFirstButtonClick(dialog: WelcomeDialog, view: View) = dialog.cancel()

        @JvmStatic
        fun onSecondButtonClick(dialog: WelcomeDialog, view: View) {
            // The welcome closes before the devices dialog is launched.
            dialog.cancel()
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.SPECIAL_DEVICES))
        }

        @JvmStatic
        fun onThirdButtonClick(dialog: WelcomeDialog, view: View) {
            dialog.cancel()
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.PREMIUM_PLANS))
        }

        /** Keeps the sentinels nearby awake; the welcome stays open under the notice. */
        @JvmStatic
        fun onViewClick(view: View) = sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.BLE_KEEP_AWAKE))
    }
}
