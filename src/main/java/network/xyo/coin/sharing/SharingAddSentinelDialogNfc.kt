package network.xyo.coin.sharing

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import network.xyo.coin.R
import network.xyo.coin.databinding.DialogSentinelSharingAddNfcBinding

/**
 * Adds an NFC sentinel card for sharing: step 1 waits for the card to be scanned (nfcScanned),
 * step 2 names it; Next then submits it as type "nfc".
 */
class SharingAddSentinelDialogNfc(
    val activity: Activity,
    val presenter: SharingPresenter
) : Dialog(activity) {

    private lateinit var binding: DialogSentinelSharingAddNfcBinding
    private var scannedNfcId = ""
    /**
     * False on step 1, where a card is scanned. True once Next has moved to step 2, where Next
     * reads Done and submits.
     */
    private var submitOnNext = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogSentinelSharingAddNfcBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(0))
        setCancelable(false)
        binding.closeButton.setOnClickListener(SharingAddSentinelNfcClickListener(this, 0))
        binding.buttonCancel.setOnClickListener(SharingAddSentinelNfcClickListener(this, 1))
        binding.buttonNext.setOnClickListener(SharingAddSentinelNfcClickListener(this, 2))
        binding.step1Help.setOnClickListener(SharingAddSentinelNfcClickListener(this, 3))
        binding.shareName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                validateName()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Everything is reset on each start, so a reopened dialog begins at the scan step with no
        // card and no name.
        scannedNfcId = ""
        submitOnNext = false
        binding.shareName.setText("")
        binding.buttonNext.text = "Next"
        binding.buttonNext.active = false
        binding.step1CheckMark.setImageResource(R.drawable.check_disabled)
        binding.step2CheckMark.setImageResource(R.drawable.check_disabled)
        binding.step3CheckMark.setImageResource(R.drawable.check_disabled)
        binding.step1Area.visibility = View.VISIBLE
        binding.step1Header.visibility = View.VISIBLE
        binding.step2and3Area.visibility = View.GONE
    }

    fun nfcScanned(nfcId: String) {
        scannedNfcId = nfcId
        binding.step1CheckMark.setImageResource(R.drawable.check)
        // Next becomes active by the scan alone. On step 1 the name does not affect it.
        binding.buttonNext.active = true
    }

    private fun validateName() {
        val named = binding.shareName.text.toString().isNotEmpty()
        binding.step2CheckMark.setImageResource(if (named) R.drawable.check else R.drawable.check_disabled)
        // The name gates Next only on step 2. On step 1 only the check mark follows it.
        if (submitOnNext) binding.buttonNext.active = named
    }

    private fun handleNext() {
        // An inactive Next does nothing. That is before a scan, or on step 2 while the name is
        // empty.
        if (!binding.buttonNext.active) return
        if (submitOnNext) {
            binding.step3CheckMark.setImageResource(R.drawable.check)
            // The name is sent as typed, without trimming, and the second argument stays empty for
            // NFC cards.
            presenter.addSentinel(scannedNfcId, "", binding.shareName.text.toString(), "nfc")
        } else {
            submitOnNext = true
            binding.buttonNext.text = "Done"
            binding.step1Area.visibility = View.GONE
            binding.step1Header.visibility = View.GONE
            binding.step2and3Area.visibility = View.VISIBLE
            // The name is checked at once so Done starts inactive when no name has been entered.
            validateName()
        }
    }

    companion object {
        @JvmStatic
        fun onFirstButtonClick(dialog: SharingAddSentinelDialogNfc, view: View) {
            dialog.cancel()
        }

        @JvmStatic
        fun onSecondButtonClick(dialog: SharingAddSentinelDialogNfc, view: View) {
            // Cancel goes back to the sharing main screen first. The close button only dismisses.
            dialog.presenter.showMainScreen()
            dialog.cancel()
        }

        @JvmStatic
        fun onThirdButtonClick(dialog: SharingAddSentinelDialogNfc, view: View) {
            dialog.handleNext()
        }

        @JvmStatic
        fun onFourthButtonClick(dialog: SharingAddSentinelDialogNfc, view: View) {
            dialog.presenter.showGenericAlert("Help", "Hold your SentinelX NFC card against the back of your phone until it is detected.", "Okay")
        }
    }
}
