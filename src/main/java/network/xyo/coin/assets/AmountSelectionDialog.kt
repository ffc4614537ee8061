/*
 * Dialog where the user picks how many COIN to redeem with a seek bar, choosing between a Coinbase
 * tab and an Ethereum tab. It then hands the filled-in RedeemOption to RedeemDialog. onStart picks
 * the tab, Coinbase only when allowCoinbaseXyoRedeem is set. Each tab sets processingFee and calls
 * resetValues, which derives a whole-thousands range and resets the selection to its minimum. Seek
 * bar moves map progress 0–100 onto that range, snap down to withdrawalIncrement and update both
 * the COIN value and the XYO value. Done writes cost, requested XYO and destination requirements
 * into the RedeemOption and closes the dialog.
 */
package network.xyo.coin.assets

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.SeekBar

import kotlin.math.floor

import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.databinding.AlertRedeemAmountBinding
import network.xyo.coin.util.FormattingUtil
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent

class AmountSelectionDialog(private val activity: Activity,
                            private val redeemDialog: RedeemDialog,
                            private val redeemOption: RedeemOption,
                            private val withdrawalMinimum: Int,
                            private val withdrawalIncrement: Int,
                            private val allowCoinbaseXyoRedeem: Boolean) : Dialog(activity) {
    private lateinit var binding: AlertRedeemAmountBinding

    /**
     * Blocks re-entry while a user-driven change is being handled; programmatic progress changes
     * are ignored anyway because fromUser is false.
     */
    private var pauseListener = false

    /**
     * Selectable COIN range in whole thousands, recomputed by resetValues whenever the tab
     * changes.
     */
    private var minAllowedAmount = 0.0
    private var maxAllowedAmount = 0.0
    /**
     * Fee for the current tab: 0 on Coinbase, the floored redeemOption.processingFee on Ethereum.
     */
    private var processingFee = 0.0

    /**
     * Current selection in COIN and its XYO equivalent, both truncated to Int.
     */
    private var xyoSelectValue = 0
    private var coinSelectValue = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AlertRedeemAmountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(true)
        binding.amountSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser && !pauseListener) {
                    pauseListener = true
                    handleSeekBarChange(progress)
                    pauseListener = false
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        binding.gasFeeInfo.setOnClickListener { view -> onGasFeeInfoClick(view) }
        binding.buttonCancel.setOnClickListener { view -> onCancelButtonClick(this, view) }
        binding.closeButton.setOnClickListener { view -> onCloseButtonClick(this, view) }
        binding.buttonDone.setOnClickListener { view -> onDoneButtonClick(this, view) }
        binding.tabCoinbase.setOnClickListener { view -> onCoinbaseTabClick(this, view) }
        binding.tabEthereum.setOnClickListener { view -> onEthereumTabClick(this, view) }
    }

    /**
     * Example: with min 10000, max 50000, progress 37 and increment 1000, the value is
     * 0.37*40000+10000 = 24800, which snaps down to 24000. Snapping rounds down, so at progress
     * 100 a max that is not a multiple of the increment is not reached.
     */
    private fun handleSeekBarChange(progress: Int) {
        val proportion = progress.toDouble() / 100
        var selectedAmount = floor((maxAllowedAmount - minAllowedAmount) * proportion + minAllowedAmount).toInt()
        // round down to the increment
        selectedAmount = if (selectedAmount < minAllowedAmount.toInt()) minAllowedAmount.toInt() else (selectedAmount / withdrawalIncrement) * withdrawalIncrement
        updateAmount(floor(selectedAmount.toDouble()))
    }

    private fun handleDoneClick() {
        val totalCost = (coinSelectValue).toDouble()
        // Coinbase zeroes the fee and needs an email rather than a wallet address. Ethereum keeps
        // the fee already stored on redeemOption.
        if (redeemOption.useCoinbase) {
            redeemOption.processingFee = 0.0
            redeemOption.requiresWalletAddress = false
            redeemOption.requiresCoinbaseEmail = true
        } else {
            redeemOption.requiresWalletAddress = true
            redeemOption.requiresCoinbaseEmail = false
        }
        // xyoCost is the ceiling that resetValues reads, and here it is overwritten with the
        // chosen cost plus fee.
        redeemOption.xyoCost = totalCost + redeemOption.processingFee
        redeemOption.xyoERC20Requested = xyoSelectValue.toDouble()
        redeemDialog.showDestinationConfirmationDialog(redeemOption)
        cancel()
    }

    private fun resetValues() {
        // Example: xyoCost 52750 and fee 1200 give max floor(51550/1000)*1000 = 51000. A
        // withdrawalMinimum of 10000 gives min floor(8800/1000)*1000 = 8000, so the fee is taken
        // out of both ends.
        maxAllowedAmount = floor((redeemOption.xyoCost - processingFee) / 1000) * 1000
        minAllowedAmount = floor((withdrawalMinimum - processingFee) / 1000) * 1000

        binding.gasFeeLayout.visibility = View.VISIBLE
        binding.gasFeeText.text = "         +" + FormattingUtil.format(processingFee, 0) + " COIN"

        coinSelectValue = minAllowedAmount.toInt()
        binding.amount.text = FormattingUtil.format(coinSelectValue, 0).toString()
        // Progress 0 matches the minimum selection set just above.
        binding.amountSeekBar.progress = 0

        // The XYO amount is the COIN amount times xyoConversion, truncated.
        xyoSelectValue = (minAllowedAmount * redeemOption.xyoConversion).toInt()
        binding.xyoERC20amount.text = FormattingUtil.format(xyoSelectValue, 0).toString()
    }

    override fun onStart() {
        super.onStart()
        // The tab row is hidden when Coinbase is not allowed, so only the Ethereum fee path
        // applies.
        if (allowCoinbaseXyoRedeem) {
            binding.redeemMethodTabs.visibility = View.VISIBLE
            showCoinbaseTab()
        } else {
            binding.redeemMethodTabs.visibility = View.GONE
            showEthereumTab()
        }
    }

    private fun showCoinbaseTab() {
        redeemOption.useCoinbase = true
        binding.tabCoinbase.setBackgroundResource(R.color.colorGetMoreBlue)
        binding.tabEthereum.setBackgroundResource(R.color.backgroundRewardGrey)
        processingFee = 0.0
        resetValues()
    }

    private fun showEthereumTab() {
        redeemOption.useCoinbase = false
        binding.tabCoinbase.setBackgroundResource(R.color.backgroundRewardGrey)
        binding.tabEthereum.setBackgroundResource(R.color.colorGetMoreBlue)
        // Floored so the range and the fee text stay whole numbers.
        processingFee = floor(redeemOption.processingFee)
        resetValues()
    }

    private fun updateAmount(roundedAmount: Double) {
        // A failure in conversion or formatting is logged, and the remaining fields keep their
        // earlier values.
        try {
            coinSelectValue = roundedAmount.toInt()
            binding.amount.text = FormattingUtil.format(coinSelectValue, 0).toString()
            xyoSelectValue = (roundedAmount * redeemOption.xyoConversion).toInt()
            binding.xyoERC20amount.text = FormattingUtil.format(xyoSelectValue, 0).toString()
        } catch (e: Exception) {
            info("updateAmountInput $e")
        }
    }

    /**
     * Click handlers receive the dialog explicitly and forward to its private methods.
     */
    companion object {
        private fun onGasFeeInfoClick(view: View) {
            // Only the alert shown when Coinbase redeem is allowed recommends Coinbase.
            if (MainApplication.isCoinbaseRedeemAllowed()) {
                sendEvent(CoinEvent.Alert(
                        "Gas Fee",
                        "Gas prices on Ethereum are currently at a level where we require a fee to help cover transaction costs. To avoid these fees we recommend redeems using Coinbase.",
                        "Okay"
                ))
            } else {
                sendEvent(CoinEvent.Alert(
                        "Gas Fee",
                        "Gas prices on Ethereum are currently at a level where we require a fee to help cover transaction costs.",
                        "Okay"
                ))
            }
        }

        private fun onCancelButtonClick(amountSelectionDialog: AmountSelectionDialog, view: View) {
            amountSelectionDialog.cancel()
        }

        private fun onCloseButtonClick(amountSelectionDialog: AmountSelectionDialog, view: View) {
            amountSelectionDialog.cancel()
        }

        private fun onDoneButtonClick(amountSelectionDialog: AmountSelectionDialog, view: View) {
            amountSelectionDialog.handleDoneClick()
        }

        /**
         * Switching tabs recomputes fee and range and resets the selection to the minimum.
         */
        private fun onCoinbaseTabClick(amountSelectionDialog: AmountSelectionDialog, view: View) {
            amountSelectionDialog.showCoinbaseTab()
        }

        private fun onEthereumTabClick(amountSelectionDialog: AmountSelectionDialog, view: View) {
            amountSelectionDialog.showEthereumTab()
        }
    }
}
