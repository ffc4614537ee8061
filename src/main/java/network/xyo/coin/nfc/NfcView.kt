/*
 * Shows the NFC dialogs for one activity: an alert when NFC is off, a ready-to-scan prompt, a
 * short scan-complete notice and a status dialog with the scan count and expiry. The public show
 * methods post work to the UI thread and hand off to companion functions that take the view as a
 * parameter. Three nullable dialog fields are the shared state. Each companion show function
 * cancels all three before it builds and stores its own dialog. User actions go back to the
 * presenter when a scan is canceled, or out as CoinEvents through sendEvent.
 */
package network.xyo.coin.nfc

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.nfc.NfcAdapter
import android.os.Handler
import android.os.Looper
import android.view.View
import network.xyo.coin.util.showAlert
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.LocalConfig
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.DialogNfcDetectedBinding
import network.xyo.coin.databinding.DialogNfcReadyToScanBinding
import network.xyo.coin.databinding.DialogNfcScanCompleteBinding
import network.xyo.coin.dialogs.CoinDialog
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.TimeUtil
import network.xyo.coin.util.sendEvent
import org.json.JSONObject
import app.text.StringBuilderFactory2

/**
 * Holds the activity that owns every dialog, and the presenter that is told about canceled scans
 * and asked for the account type.
 */
class NfcView(
    private val activity: Activity,
    private val presenter: NfcPresenter
) {

    /**
     * Ready-to-scan dialog from runShowNfcScanInfo, kept so that later show calls and
     * hideNfcScanInfo can cancel it.
     */
    private var nfcScanInfoDialog: Dialog? = null
    /**
     * Status dialog from runShowNfcStatus, cancelled by any later show call.
     */
    private var nfcStatusDialog: Dialog? = null
    /**
     * Scan-complete dialog from runShowNfcDetected, cancelled by its delayed callback or by any
     * later show call.
     */
    private var nfcDetectedDialog: Dialog? = null

    fun showNfcNotEnabledAlert() {
        CoinDialog(activity).apply {
            setTitle("Alert")
            setBody(
                "NFC is not enabled." +
                        " Please enable NFC in device system Settings | Connections and try again.\n" +
                        "\n" +
                        "For most devices, to turn on NFC:\n" +
                        "1. Go to your phone's \"Settings\"\n" +
                        "2. Search for \"NFC\"\n" +
                        "3. Turn on the NFC Setting"
            )
            twoButtonWhiteGreen("Help", "Okay")
            // The clicked label is compared with the string, so "Help" must match the label passed
            // to twoButtonWhiteGreen or the link never opens. Both buttons close the dialog.
            setClick { button ->
                if (button == "Help") {
                    val i = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(MainApplication.settings.urlNfcNotEnabled)
                    )
                    activity.startActivity(i)
                }
                closeDialog()
            }
            showDialog()
        }
    }

    companion object {

        fun runShowNfcScanInfo(codeScanner: NfcView) {
            val nfcAdapter = NfcAdapter.getDefaultAdapter(codeScanner.activity)
            // The null check comes first because a null adapter means the device has no NFC. It
            // also smart-casts the adapter for the isEnabled branch.
            when {
                nfcAdapter == null -> {
                    showAlert("Alert", "NFC is not supported on this device", "Okay", 0, sendEvent)
                }
                !nfcAdapter.isEnabled -> {
                    codeScanner.showNfcNotEnabledAlert()
                }
                else -> {
                    codeScanner.nfcDetectedDialog?.cancel()
                    codeScanner.nfcScanInfoDialog?.cancel()
                    codeScanner.nfcStatusDialog?.cancel()
                    val dialog = Dialog(codeScanner.activity)
                    val binding = DialogNfcReadyToScanBinding.inflate(codeScanner.activity.layoutInflater)
                    dialog.setContentView(binding.root)
                    dialog.window?.let { StringBuilderFactory2.applyFlag(0, it) }
                    // Only the cancel button calls nfcScanCanceled. Dismissing with back cancels
                    // the dialog without telling the presenter.
                    dialog.setCancelable(true)
                    binding.buttonCancel.setOnClickListener {
                        // Tell the presenter that the user has canceled the scan
                        codeScanner.presenter.nfcScanCanceled()
                        dialog.cancel()
                    }
                    dialog.show()
                    codeScanner.nfcScanInfoDialog = dialog
                }
            }
        }

        /**
         * A msToExpire below 1 counts as expired, and any positive value is shown as time
         * remaining.
         */
        private fun runShowNfcStatus(codeScanner: NfcView, msToExpire: Long) {

            codeScanner.nfcDetectedDialog?.cancel()
            codeScanner.nfcScanInfoDialog?.cancel()
            codeScanner.nfcStatusDialog?.cancel()
            val dialog = Dialog(codeScanner.activity)

            val binding = DialogNfcDetectedBinding.inflate(codeScanner.activity.layoutInflater)
            dialog.setContentView(binding.root)
            dialog.window?.let { StringBuilderFactory2.applyFlag(0, it) }
            dialog.setCancelable(true)
            binding.getSubscription.setOnClickListener {
                Lumberjack.log(LogType.nfcScreenUpgradeClicked)
                sendEvent(CoinEvent.ShowUpsell(CoinEvent.UpsellOfferType.plusProDetails, CoinEvent.LastUpsellReason.upgrade))
                dialog.cancel()
            }
            // Add underline to subscription text
            binding.getSubscription.paintFlags = binding.getSubscription.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            binding.buttonDone.setOnClickListener {
                dialog.cancel()
            }
            binding.buttonInfo.setOnClickListener {
                sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.NFC_SCAN))
                dialog.cancel()
            }
            // The account type picks the body text. Premium accounts also have the subscription
            // link hidden.
            if (codeScanner.presenter.isBasicAccount()) {
                binding.welcomeBody.text = "You are receiving 12x Geomining rewards! Did you know you can earn up to 3x more with a premium plan?"
            } else {
                binding.getSubscription.visibility = View.GONE
                binding.welcomeBody.text = "You have a premium account and a SentinelX in range so you are receiving an additional 10% Geomining rewards"
            }
            binding.scanCount.text = "SentinelX scan count: Loading..."
            // Request the SentinelX scan count for this NFC id
            val args = JSONObject()
            args.put("command", "nfcGetInfo")
            args.put("nfcId", LocalConfig.nfcId)
            // The dialog is shown before this reply arrives, so the "Loading..." text stays until
            // the callback replaces it.
            BackendManager.backendRequest("NfcValidateNfc", args) { e, result ->
                if (e != null || result == null) {
                    binding.scanCount.text = "SentinelX scan count: error"
                } else {
                    // For example, {"success":true,"count":5} shows "SentinelX scan count: 5".
                    // {"success":true} with no count, or success false, shows "unknown".
                    if (result.has("success") && result.getBoolean("success") && result.has("count")) {
                        val count = result.getLong("count")
                        binding.scanCount.text = "SentinelX scan count: $count"
                    } else {
                        binding.scanCount.text = "SentinelX scan count: unknown"
                    }
                }
            }
            // For example, 0 shows "expired" and leaves the info button with its layout text.
            // 90000 shows the time remaining and relabels the button "Rescan".
            if (msToExpire < 1) {
                binding.scanExpires.text = "SentinelX scan expired"
            } else {
                binding.scanExpires.text =
                    "SentinelX scan expires: ${TimeUtil.getTimeRemainingInHoursOrMinutes(msToExpire)}"
                binding.buttonInfo.text = "Rescan"
            }
            dialog.show()
            codeScanner.nfcStatusDialog = dialog
        }

        fun runShowNfcDetected(codeScanner: NfcView) {
            codeScanner.nfcDetectedDialog?.cancel()
            codeScanner.nfcScanInfoDialog?.cancel()
            codeScanner.nfcStatusDialog?.cancel()
            val binding = DialogNfcScanCompleteBinding.inflate(codeScanner.activity.layoutInflater)
            val dialog = Dialog(codeScanner.activity)
            dialog.setContentView(binding.root)
            dialog.window?.let { StringBuilderFactory2.applyFlag(0, it) }
            // The user cannot dismiss this dialog. It closes only from the delayed callback below
            // or from another show call.
            dialog.setCancelable(false)
            dialog.show()
            codeScanner.nfcDetectedDialog = dialog
            // The callback reads nfcDetectedDialog when it fires 2500 ms later, so it cancels
            // whichever detected dialog is stored at that moment.
            Handler(Looper.getMainLooper()).postDelayed({
                dismissDetectedDialog(codeScanner)
            }, 2500)
        }

        fun dismissDetectedDialog(codeScanner: NfcView) {
            // The safe call makes this a no-op when no detected dialog has been shown.
            codeScanner.nfcDetectedDialog?.cancel()
        }
    }

    fun hideNfcScanInfo() {
        // This cancels only the ready-to-scan dialog, not the status or detected dialogs.
        nfcScanInfoDialog?.cancel()
    }

    fun showNfcDetected(count: Int, msToExpire: Long) {
        // runOnUiThread lets this be called from any thread, because Android dialogs must be
        // created on the main thread.
        activity.runOnUiThread {
            runShowNfcDetected(this)
        }
    }

    fun showNfcScanInfo() {
        activity.runOnUiThread {
            runShowNfcScanInfo(this)
        }
    }

    fun showNfcStatus(count: Int, msToExpire: Long) {
        activity.runOnUiThread {
            // Only msToExpire is forwarded, because the status dialog loads its scan count from
            // the backend itself.
            runShowNfcStatus(this, msToExpire)
        }
    }

    fun showVirtualSentinelIntro() {
        // Unlike the other show methods, this does not post to the UI thread, so the caller must
        // already be on the main thread.
        VirtualSentinelIntro(activity).show()
    }
}
