package network.xyo.coin.statusbar

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import network.xyo.coin.CoinEvent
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogHomeBaseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(0))
        setCancelable(true)
        binding.closeButton.setOnClickListener { cancel() }
        binding.doneButton.setOnClickListener { cancel() }
        binding.infoButton.setOnClickListener {
            cancel()
            presenter.showGenericAlert("Home Base",
                "Geomine the same tile three times in a row to make it your Home Base. Each geomine inside it earns a growing bonus.",
                "Got it")
        }
        binding.clearBaseButton.setOnClickListener {
            cancel()
            sendEvent(CoinEvent.ClearHomeBase())
        }
        binding.preventResetLayout.setOnClickListener {
            presenter.setAutoMiningLockedToHomeBase(!presenter.isAutoMiningLockedToHomeBase())
            updateCheckbox()
        }
    }

    override fun onStart() {
        super.onStart()
        updateCheckbox()
        showProgress()
    }

    /** The bonus as a percent of the most the home base gives. */
    fun setProgress(percent: Int) {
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
}
