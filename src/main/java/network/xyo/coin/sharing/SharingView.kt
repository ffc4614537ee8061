/*
 * Runs the sentinel-sharing screens by creating, reusing and closing dialogs on behalf of a
 * presenter. The four dialog fields are built the first time they are asked for and then kept, so
 * later calls show the same instance again. The success alert and the type picker are built fresh
 * on every call. In the type picker, the choice lives in one shared mutable reference: the option
 * click handlers write to it and the next button reads it to start NFC or BLE setup on the
 * presenter. NFC scan results reach the NFC add dialog only while that dialog is showing.
 */
package network.xyo.coin.sharing

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import kotlin.jvm.internal.Ref
import network.xyo.coin.R
import network.xyo.coin.databinding.AlertGenericBinding
import network.xyo.coin.databinding.DialogSentinelSharingSelectTypeBinding
import network.xyo.coin.util.sendEvent

class SharingView(private val activity: Activity, private val presenter: SharingPresenter) {
    /**
     * Each stays null until its show method first runs. After that the same instance is reused, so
     * the `!!` calls that follow the null check cannot fail.
     */
    private var sharingAddSentinelDialog: SharingAddSentinelDialog? = null
    private var sharingAddSentinelDialogNfc: SharingAddSentinelDialogNfc? = null
    private var sharingHistoryDialog: SharingOverviewDialog? = null
    private var sharingSentinelHistoryDialog: SharingSentinelHistoryDialog? = null

    fun addSentinelBle() {
        if (sharingAddSentinelDialog == null) {
            sharingAddSentinelDialog = SharingAddSentinelDialog(activity, presenter)
        }
        sharingAddSentinelDialog!!.show()
    }

    fun addSentinelNfc() {
        if (sharingAddSentinelDialogNfc == null) {
            sharingAddSentinelDialogNfc = SharingAddSentinelDialogNfc(activity, presenter)
        }
        sharingAddSentinelDialogNfc!!.show()
    }

    /**
     * The safe calls skip any dialog that was never created. This closes whichever add flow and
     * overview are open before the alert appears.
     */
    fun addSentinelSuccess() {
        sharingAddSentinelDialog?.cancel()
        sharingAddSentinelDialogNfc?.cancel()
        sharingHistoryDialog?.cancel()

        val binding = AlertGenericBinding.inflate(activity.layoutInflater)
        val dialogBuilder = Dialog(activity)
        dialogBuilder.setContentView(binding.root)
        dialogBuilder.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.apply {
            alertGenericTitle.text = "Success"
            alertGenericBody.text =
                "You have successfully added your SentinelX for sharing. Any rewards that come from your Shared SentinelX's will be Geodropped to you daily."
            alertGenericButtonBig.text = "Okay"
            // Pressing Okay reopens the overview, reusing it if it was built earlier, and then
            // closes this alert.
            alertGenericButtonBig.setOnClickListener { view -> dismissSuccessAndShowMain(dialogBuilder, view) }
            alertGenericImage.visibility = View.GONE
        }
        dialogBuilder.setCancelable(true)
        dialogBuilder.show()
    }

    fun dismissSuccessAndShowMain(dialog: Dialog, view: View) {
        showMainScreen()
        dialog.cancel()
    }

    /**
     * Returns false both when the NFC dialog was never created and when it is hidden. `nfcScanned`
     * depends on this to guard its `!!`.
     */
    fun nfcSharingInProgress() = sharingAddSentinelDialogNfc?.isShowing ?: false

    fun selectSentinelType() {

        // A single mutable cell shared by the click lambdas. It starts at "nfc", so pressing next
        // without tapping either option starts NFC setup.
        val typeSelectedRef = Ref.ObjectRef<String>()
        typeSelectedRef.element = "nfc"

        val binding = DialogSentinelSharingSelectTypeBinding.inflate(activity.layoutInflater)
        val dialogBuilder = Dialog(activity)
        dialogBuilder.setContentView(binding.root)
        dialogBuilder.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.cancelButton.setOnClickListener { view ->
            cancelSelectTypeToMain(this@SharingView, dialogBuilder, view)
        }
        binding.nextButton.setOnClickListener { view ->
            confirmSelectedType(typeSelectedRef, this, dialogBuilder, view)
        }

        // Each option sets the shared choice and swaps both check icons, so only the chosen option
        // shows as checked.
        binding.bleLayout.setOnClickListener { view -> chooseBleType(typeSelectedRef, binding, view) }
        binding.nfcLayout.setOnClickListener { view -> chooseNfcType(typeSelectedRef, binding, view) }
        dialogBuilder.setCancelable(true)
        dialogBuilder.show()

    }

    fun showGenericAlert(title: String, body: String, button: String) {
        showGenericAlertWithAction(
            title,
            body,
            button,
            0,
            sendEvent
        )
    }

    fun showMainScreen() {
        if (sharingHistoryDialog == null) {
            sharingHistoryDialog = SharingOverviewDialog(activity, presenter)
        }
        sharingHistoryDialog!!.show()
    }

    /**
     * Sets the record before `show` so that a reused dialog displays the record just chosen and
     * not the one from its last opening.
     */
    fun showSentinelHistory(record: SharingOverviewRecord) {
        if (sharingSentinelHistoryDialog == null) sharingSentinelHistoryDialog =
            SharingSentinelHistoryDialog(activity, presenter)
        sharingSentinelHistoryDialog!!.record = record
        sharingSentinelHistoryDialog!!.show()
    }

    /**
     * Scans that arrive while the NFC add dialog is hidden or was never created are dropped
     * without effect.
     */
    fun nfcScanned(nfcId: String) {
        if (nfcSharingInProgress()) {
            sharingAddSentinelDialogNfc!!.nfcScanned(nfcId)
        }
    }

    companion object {

        /**
         * Cancelling the picker returns to the overview instead of just closing.
         */
        fun cancelSelectTypeToMain(sharingView: SharingView, dialog: Dialog, view: View) {
            sharingView.showMainScreen()
            dialog.cancel()
        }

        private fun chooseBleType(
            typeSelectedRef: Ref.ObjectRef<String>,
            binding: DialogSentinelSharingSelectTypeBinding,
            view: View
        ) {
            typeSelectedRef.element = "ble"
            binding.bleCheck.apply { setImageResource(R.drawable.check) }
            binding.nfcCheck.apply { setImageResource(R.drawable.check_disabled) }
        }

        private fun chooseNfcType(
            typeSelectedRef: Ref.ObjectRef<String>,
            binding: DialogSentinelSharingSelectTypeBinding,
            view: View
        ) {
            typeSelectedRef.element = "nfc"
            binding.bleCheck.apply { setImageResource(R.drawable.check_disabled) }
            binding.nfcCheck.apply { setImageResource(R.drawable.check) }
        }

        /**
         * Any value other than "nfc" leads to BLE setup; the choose methods only ever write "ble"
         * or "nfc". The picker closes after the presenter call.
         */
        private fun confirmSelectedType(typeSelectedRef: Ref.ObjectRef<String>, sharingView: SharingView, dialog: Dialog, view: View) {
            if (typeSelectedRef.element == "nfc") {
                sharingView.presenter.setupNfcShare()
            } else {
                sharingView.presenter.setupBleShare()
            }
            dialog.cancel()
        }
    }
}
