package network.xyo.coin.statusbar

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.databinding.DialogHomeBaseBinding
import network.xyo.coin.mine.StatusBarPresenter
import network.xyo.coin.util.sendEvent

/**
 * The home base card from the status bar: the bonus built up on the home base tile, a switch that
 * keeps auto-collect on the home base so it is not reset, and clearing the home base.
 */
class HomeBaseDialog(private val activity: Activity, private val presenter: StatusBarPresenter) : Dialog(activity) {
    lateinit var binding: DialogHomeBaseBinding
    private var progress = 0
    private val handler = Handler(Looper.getMainLooper())
    /** A bridge seen in the home base makes it fill and run out five times slower, as MapPresenter counts it. */
    private val bridgeFactor get() = if (MainApplication.seenBridgeWhileInHomeBase) 5 else 1

    /**
     * The expiry interval, scaled by the bridge factor. It is compared with currentTimeMillis, so
     * it is in milliseconds.
     */
    private fun lifetime() = MainApplication.settings.homeBaseExpirationInterval * bridgeFactor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogHomeBaseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(0))
        setCancelable(true)
        // The dispatchers' handlers go to the binding's views in their order.
        binding.clearBaseButton.setOnClickListener(HomeBaseClickListener(this, 0))
        binding.closeButton.setOnClickListener(HomeBaseClickListener(this, 1))
        binding.doneButton.setOnClickListener(HomeBaseClickListener(this, 2))
        binding.infoButton.setOnClickListener(HomeBaseClickListener(this, 3))
        binding.preventResetLayout.setOnClickListener(HomeBaseClickListener(this, 4))
        binding.timeHereInfo.setOnClickListener(HomeBaseClickListener(this, 5))
        // These four info views call their handlers directly. Their alerts open over the dialog,
        // which stays up.
        binding.bonusMinsInfo.setOnClickListener(::onFirstViewClick)
        binding.expireDaysInfo.setOnClickListener(::onSecondViewClick)
        binding.homeBaseBonusInfo.setOnClickListener(::onThirdViewClick)
        binding.shieldInfo.setOnClickListener(::onFourthViewClick)
    }

    override fun onStart() {
        super.onStart()
        updateCheckbox()
        showProgress()
        // Starts the refresh of the times at once. After that it repeats each second.
        handler.post(HomeBaseRunnable(this, 0))
        val start = MainApplication.homeBaseStartTime
        // Plans the dialog's close at expiry. A start of 0 means no home base, so no close is
        // planned. An expiry already past gives a negative delay, and the handler runs the close
        // at once.
        if (start != 0L) handler.postDelayed(HomeBaseRunnable(this, 1), start + lifetime() - System.currentTimeMillis())
    }

    override fun onStop() {
        super.onStop()
        // Drops both the refresh loop and the planned close, so neither touches a hidden dialog.
        // onStart posts them again.
        handler.removeCallbacksAndMessages(null)
    }

    /** The bonus as a percent of the most the home base gives. */
    fun setProgress(percent: Int) {
        // Kept even before onCreate. onStart shows it once the binding exists.
        progress = percent.coerceIn(0, 100)
        if (::binding.isInitialized) showProgress()
    }

    private fun showProgress() {
        binding.currentBonusBar.max = 100
        binding.currentBonusBar.progress = progress
        binding.currentBonus.text = "Current bonus: $progress%"
    }

    private fun updateCheckbox() {
        binding.preventResetCheckbox.setImageResource(
            if (presenter.isAutoMiningLockedToHomeBase()) R.drawable.checked_box else R.drawable.unchecked_box)
    }

    /** Time in the home base, time left before it expires and time to the next bonus step (ten at most). */
    private fun showTimes() {
        val start = MainApplication.homeBaseStartTime
        val here = if (start == 0L) 0L else System.currentTimeMillis() - start
        // A bridge shortens each step, so 60 minutes becomes 12. The floor of 1 keeps the division
        // and modulus below from dividing by zero.
        val step = (MainApplication.settings.homeBaseIncrementInterval / bridgeFactor).coerceAtLeast(1)
        binding.timeHereText.text = formatTime(here)
        binding.expireDaysText.text = "Expires in ${formatTime(maxOf(0L, lifetime() - here))}"
        // Once nine whole steps have passed, the bonus is at its maximum. Minutes are rounded up:
        // with a 600,000 ms step and 1,500,000 ms here, 300,000 ms are left, shown as 5 mins.
        binding.bonusMinsText.text = if (here / step >= 9) "Maximum bonus" else "Next bonus in ${(step - here % step + 59_999) / 60_000} mins"
        binding.homeBaseBonusIndicator.alpha = if (bridgeFactor > 1) 1f else 0.3f
    }

    private fun formatTime(ms: Long): String {
        val minutes = ms / 60_000
        return when {
            // For example, 1500 minutes shows as "1 days 1 hours"; the leftover minutes are
            // dropped at day scale.
            minutes >= 1440 -> "${minutes / 1440} days ${minutes % 1440 / 60} hours"
            minutes >= 60 -> "${minutes / 60} hours ${minutes % 60} mins"
            else -> "$minutes mins"
        }
    }

    companion object {
        @JvmStatic
        fun onFirstButtonClick(dialog: HomeBaseDialog, view: View) {
            // The dialog closes before the clear is sent.
            dialog.cancel()
            sendEvent(CoinEvent.ClearHomeBase())
        }

        @JvmStatic
        fun onSecondButtonClick(dialog: HomeBaseDialog, view: View) = dialog.cancel()

        @JvmStatic
        fun onThirdButtonClick(dialog: HomeBaseDialog, view: View) = dialog.cancel()

        @JvmStatic
        fun onFourthButtonClick(dialog: HomeBaseDialog, view: View) {
            dialog.cancel()
            // The dialog closes first, then the presenter shows the alert.
            dialog.presenter.showGenericAlert("Home Base",
                "Geomine the same tile three times in a row to make it your Home Base. Each geomine inside it earns a growing bonus.",
                "Got it")
        }

        @JvmStatic
        fun onFifthButtonClick(dialog: HomeBaseDialog, view: View) {
            // Flips the lock and redraws the box; the dialog stays open.
            dialog.presenter.setAutoMiningLockedToHomeBase(!dialog.presenter.isAutoMiningLockedToHomeBase())
            dialog.updateCheckbox()
        }

        @JvmStatic
        fun onSixthButtonClick(dialog: HomeBaseDialog, view: View) {
            dialog.presenter.showGenericAlert("Time Here", "How long you have been in your Home Base. The longer you stay, the bigger your bonus.", "Got it")
        }

        @JvmStatic
        fun onFirstViewClick(view: View) = alert("Next Bonus", "Your Home Base bonus grows one step each time this countdown ends, up to ten steps.")

        @JvmStatic
        fun onSecondViewClick(view: View) = alert("Expiry", "Your Home Base ends when this time runs out, or sooner when you geomine outside it.")

        @JvmStatic
        fun onThirdViewClick(view: View) = alert("Bridge Boost", "Seeing a bridge while in your Home Base makes its bonus grow five times faster and makes it last five times longer.")

        @JvmStatic
        fun onFourthViewClick(view: View) = alert("Prevent Reset", "Keeps auto-collect on your Home Base so that its bonus is not reset.")

        private fun alert(title: String, body: String) = sendEvent(CoinEvent.GenericAlert(title, body, "Got it", 0))

        /** Refreshes the times each second while the dialog shows. */
        @JvmStatic
        fun runFirstTask(dialog: HomeBaseDialog) {
            dialog.showTimes()
            // Posts itself again each second. removeCallbacksAndMessages in onStop ends the loop.
            dialog.handler.postDelayed(HomeBaseRunnable(dialog, 0), 1000)
        }

        /** The home base has run out: its dialog closes. */
        @JvmStatic
        fun runSecondTask(dialog: HomeBaseDialog) = dialog.cancel()
    }
}
