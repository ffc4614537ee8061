package network.xyo.coin.drops

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.DialogGeodropConfigBinding
import network.xyo.coin.util.FormattingUtil
import network.xyo.coin.util.info

/**
 * Sets up a geodrop: the amount (between the minimum setting and what the plan and balance
 * allow), whether it covers the current tile or any tile, an optional e-mail to tell and a message.
 * Done hands the choice to DropsPresenter.requestGeodrop.
 */
class GeodropConfigDialog(private val activity: Activity, private val presenter: DropsPresenter) : Dialog(activity) {
    lateinit var binding: DialogGeodropConfigBinding
    /**
     * Starts at the minimum. setAmount keeps it between minAmount and maxAmount afterwards.
     */
    var amount = MainApplication.settings.minGeodropAmount
        private set
    var currentTile = true
        private set

    /**
     * Read on every use, so settings and balance changes take effect without rebuilding the
     * dialog.
     */
    private val minAmount: Double
        get() = MainApplication.settings.minGeodropAmount
    /**
     * Never below the minimum. For example, a minimum of 10 and an allowed 4 give the range
     * 10..10.
     */
    private val maxAmount: Double
        get() = Math.max(minAmount, presenter.getMaxAllowedDropAmount())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogGeodropConfigBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(0))
        setCancelable(true)
        binding.closeButton.setOnClickListener(GeodropConfigClickListener(this, 0))
        binding.buttonInfo.setOnClickListener(GeodropConfigClickListener(this, 1))
        binding.buttonDone.setOnClickListener(GeodropConfigClickListener(this, 6))
        binding.tileCurrent.setOnClickListener { selectTile(true) }
        binding.tileAny.setOnClickListener { selectTile(false) }
        // 101 slider steps. Progress p maps to min + (max - min) * p / 100, so min 10, max 110 and
        // p 25 give 35.
        binding.amountSeekBar.max = 100
        binding.amountSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user moves count. setAmount sets the progress itself, and reacting to that
                // would feed back into setAmount.
                if (fromUser) setAmount(minAmount + (maxAmount - minAmount) * progress / 100.0)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    /**
     * Runs on every show, so a reopened dialog starts again from the minimum, the current tile and
     * empty fields.
     */
    override fun onStart() {
        super.onStart()
        binding.dropsRemaining.text = "Max drop: ${FormattingUtil.format(maxAmount)}"
        setAmount(minAmount)
        selectTile(true)
        binding.email.setText("")
        binding.message.setText("")
    }

    /**
     * Close, back and outside taps go through cancel and tell the presenter. Done uses dismiss, so
     * a sent request does not report a close.
     */
    override fun cancel() {
        super.cancel()
        presenter.geodropConfigClosed()
    }

    fun setAmount(value: Double) {
        // Clamped, then rounded to a whole amount: 12.6 becomes 13.
        amount = Math.round(value.coerceIn(minAmount, maxAmount)).toDouble()
        binding.amount.setText(FormattingUtil.format(amount, 0))
        val span = maxAmount - minAmount
        // A zero span, where max equals min, puts the thumb at the end instead of dividing by
        // zero. Min 10, max 110 and amount 35 give 25.
        binding.amountSeekBar.progress = if (span <= 0) 100 else ((amount - minAmount) * 100 / span).toInt()
    }

    private fun selectTile(current: Boolean) {
        currentTile = current
        binding.tileCurrent.setTextColor(if (current) Color.WHITE else Color.GRAY)
        binding.tileAny.setTextColor(if (current) Color.GRAY else Color.WHITE)
    }

    /** The amount typed in wins over the slider when it is a number. */
    private fun typedAmount(): Double = binding.amount.text.toString().replace(",", "").toDoubleOrNull() ?: amount

    companion object {
        @JvmStatic
        fun onCloseClick(dialog: GeodropConfigDialog, v: View) = dialog.cancel()

        @JvmStatic
        fun onInfoClick(dialog: GeodropConfigDialog, v: View) {
            try {
                dialog.activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlGeodropInfo)))
            } catch (e: Exception) {
                info("geodrop info link failed $e")
            }
        }

        @JvmStatic
        fun onConfirmClick(dialog: GeodropConfigDialog, v: View) = onDoneClick(dialog, v)

        @JvmStatic
        fun onCancelClick(dialog: GeodropConfigDialog, v: View) = dialog.cancel()

        /**
         * Steps of one, clamped by setAmount.
         */
        @JvmStatic
        fun onDecreaseClick(dialog: GeodropConfigDialog, v: View) = dialog.setAmount(dialog.amount - 1)

        @JvmStatic
        fun onIncreaseClick(dialog: GeodropConfigDialog, v: View) = dialog.setAmount(dialog.amount + 1)

        @JvmStatic
        fun onDoneClick(dialog: GeodropConfigDialog, v: View) {
            val typed = dialog.typedAmount()
            // Out of range, the alert shows, the field snaps back to the clamped value and the
            // dialog stays open.
            if (typed < dialog.minAmount || typed > dialog.maxAmount) {
                dialog.presenter.showGenericAlert("Geodrop",
                    "Choose an amount from ${FormattingUtil.format(dialog.minAmount)} to ${FormattingUtil.format(dialog.maxAmount)}.", "Okay")
                // setAmount is used here only to write the clamped value back into the field and
                // the slider.
                dialog.setAmount(typed)
                return
            }
            dialog.amount = typed
            dialog.dismiss()
            // E-mail and message are trimmed and may be empty.
            dialog.presenter.requestGeodrop(typed, dialog.currentTile, dialog.binding.email.text.toString().trim(),
                dialog.binding.message.text.toString().trim())
        }
    }
}
