package network.xyo.coin.rewardedVerifications

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import network.xyo.coin.CoinEvent
import network.xyo.coin.databinding.DialogVerifyBusinessInfoBinding
import network.xyo.coin.util.sendEvent

/**
 * Edits the name and address of the venue being verified; Save writes them into the verify
 * dialog's copy of the venue and refreshes its first screen.
 */
class UpdateBusinessInfoDialog(
        val activity: Activity,
        val verifyDialog: VerifyDialog,
        val location: RewardedVerificationLocation
) : Dialog(activity) {
    private lateinit var binding: DialogVerifyBusinessInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogVerifyBusinessInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(0))
        // The dialog cannot be cancelled by back or an outside tap. Only Cancel, the close button
        // or a successful Save dismiss it.
        setCancelable(false)
        // Only the first layout is used here. The second layout, the progress bar, the shut-down
        // button and the next button stay hidden.
        binding.verifyLayoutOne.visibility = View.VISIBLE
        binding.verifyLayoutTwo.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        binding.buttonShutDown.visibility = View.GONE
        binding.buttonNext1.visibility = View.GONE
        binding.header.text = "Update Business Info"
        binding.buttonUpdate.text = "Save"
        binding.buttonCancel.text = "Cancel"
        // Each listener gets a code for its button. Cancel and the close button share code 2.
        binding.buttonUpdate.setOnClickListener(UpdateBusinessInfoClickListener(this, 0))
        binding.pencilAddress.setOnClickListener(UpdateBusinessInfoClickListener(this, 1))
        binding.buttonCancel.setOnClickListener(UpdateBusinessInfoClickListener(this, 2))
        binding.closeButton.setOnClickListener(UpdateBusinessInfoClickListener(this, 2))
    }

    /**
     * The fields are refilled from location on every start, so edits from an earlier showing that
     * was not saved are dropped.
     */
    override fun onStart() {
        super.onStart()
        binding.inputName.setText(location.name)
        binding.inputAddress.setText(location.address)
        binding.inputAddress2.setText(location.address2)
        binding.inputCity.setText(location.locale)
        binding.inputState.setText(location.region)
        binding.inputZip.setText(location.postalCode)
        binding.inputCountry.setText(location.country)
        binding.verifyName.text = location.name
        binding.verifyAddress.text = location.address
        // The three fields are joined with commas, e.g. "Springfield, IL, 62701".
        binding.verifyAddress2.text = "${location.locale}, ${location.region}, ${location.postalCode}"
    }

    companion object {
        @JvmStatic
        fun saveBusinessInfo(dialog: UpdateBusinessInfoDialog, view: View) {
            val binding = dialog.binding
            val name = binding.inputName.text.toString().trim()
            val address = binding.inputAddress.text.toString().trim()
            // Name and street address are compared after trimming, so input of only spaces counts
            // as missing. The alert shows and the dialog stays open with the edits kept.
            if (name == "" || address == "") {
                sendEvent(CoinEvent.GenericAlert("Missing Info", "The business name and street address are required.", "Okay", 0))
                return
            }
            // Only name and address are required. The other fields are stored even when they are
            // empty, and the verify dialog's first screen is then redrawn from them.
            dialog.location.name = name
            dialog.location.address = address
            dialog.location.address2 = binding.inputAddress2.text.toString().trim()
            dialog.location.locale = binding.inputCity.text.toString().trim()
            dialog.location.region = binding.inputState.text.toString().trim()
            dialog.location.postalCode = binding.inputZip.text.toString().trim()
            dialog.location.country = binding.inputCountry.text.toString().trim()
            dialog.verifyDialog.syncScreenOneData()
            dialog.cancel()
        }

        @JvmStatic
        fun editAddress(dialog: UpdateBusinessInfoDialog, view: View) {
            dialog.binding.inputAddress.requestFocus()
        }

        @JvmStatic
        fun cancelBusinessInfo(dialog: UpdateBusinessInfoDialog, view: View) {
            dialog.cancel()
        }
    }
}
