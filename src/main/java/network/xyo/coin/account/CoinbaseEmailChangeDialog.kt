/*
 * Lets the user add, change or clear the Coinbase email held in an AddressInfo. Both update and
 * clear send a setCoinbaseEmail command to the backend, and the reply is handled in one callback
 * that hides the progress spinner and then either reports an error through an alert event or
 * finishes by invoking the optional callback and cancelling. Each time the dialog starts, the form
 * is reset from the address info. Each time it gains focus, the pending and setup buttons are
 * recomputed. The setup button's visibility is derived from the pending and clear buttons, so
 * those must be set first.
 */
package network.xyo.coin.account

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.graphics.drawable.toDrawable
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.DialogCoinbaseEmailChangeBinding
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONObject

class CoinbaseEmailChangeDialog(
    val activity : Activity,
) : Dialog(activity) {

    private lateinit var binding: DialogCoinbaseEmailChangeBinding

    /**
     * Starts as an empty AddressInfo; setAddressInfo should be called before the dialog is shown,
     * because onStart reads this value to build the form.
     */
    private var addressInfo: AddressInfo = AddressInfo()

    fun setAddressInfo(info: AddressInfo) { addressInfo = info }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogCoinbaseEmailChangeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())

        binding.clearButton.setOnClickListener {
            handleClear()
        }

        binding.closeButton.setOnClickListener {
            cancel()
        }

        binding.buttonInfo.setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlCoinbaseEmailInfo)))
        }

        binding.buttonUpdate.setOnClickListener {
            handleUpdate()
        }

        binding.pendingButton.setOnClickListener {
            onPendingClick()
        }

        binding.setupCoinbase.setOnClickListener {
            onSetupClick()
        }
    }

    private fun handleClear() {
        binding.progress.visibility = View.VISIBLE
        updateCoinbaseEmail(true)
    }

    private fun handleUpdate() {
        binding.progress.visibility = View.VISIBLE
        updateCoinbaseEmail()
    }

    private fun updateCoinbaseEmail(clear: Boolean = false) {
        val args = JSONObject().put(
            "command", "setCoinbaseEmail"
        )
        // Clearing sends verify false with an empty email; updating sends verify true with the
        // field text exactly as typed, with no trimming or format check.
        if (clear) args.put("verify", false).put("coinbaseEmail", "")
        else args.put("verify", true).put("coinbaseEmail", binding.newCoinbaseEmail.text.toString())

        // Every branch first hides the progress spinner. Success needs a "success" key that is
        // true; a reply without it shows the server's "message" or a fallback text, and a null
        // reply shows a separate error.
        BackendManager.backendRequest("MainMapActivitySetCoinbaseEmail", args, fun(e, response) {
            binding.progress.visibility = View.GONE
            if (e != null) {
                info("updateCoinbaseEmail exception $e")
                showGenericAlert("ERROR 2008", e.toString(), "Okay")
            } else {
                info("loadAddresses response $response")

                if (response != null) {
                    if (response.has("success") && (response.getBoolean("success")))
                        updateComplete(clear)
                    else
                        showGenericAlert(
                            "ERROR",
                            if (response.has("message")) response.getString("message") else "System error try again later",
                            "Okay"
                        )
                } else {
                    showGenericAlert("ERROR", "Invalid server response try again later", "Okay")
                }
            }
        })
    }

    fun showGenericAlert(title: String, body: String, button: String) {
        sendEvent.invoke(CoinEvent.ShowAlert(title, body, button))
    }

    /**
     * A clear gets no "Request Sent" alert, since no verification email is involved. The callback
     * runs before the dialog is cancelled.
     */
    private fun updateComplete(clear: Boolean = false) {
        if (!clear) {
            showGenericAlert(
                "Request Sent",
                "The request to update your Coinbase Email Address has been sent. Please check your email and tap the verification link to complete this update.",
                "Will do"
            )
        };
        callback?.invoke()
        cancel()
    }

    //RESET THE FORM FROM THE CURRENT ADDRESS INFO EACH TIME THE DIALOG IS SHOWN
    override fun onStart() {
        super.onStart()
        binding.progress.visibility = View.GONE
        // An empty stored email puts the form in "add" mode and hides the clear button; any other
        // value means "change" mode with clear available.
        binding.title.text = if (addressInfo.coinbaseEmail == "") "ADD COINBASE EMAIL" else "CHANGE COINBASE EMAIL"
        binding.clearButton.visibility = if (addressInfo.coinbaseEmail != "") View.VISIBLE else View.GONE
        binding.newCoinbaseEmail.setText(addressInfo.coinbaseEmail)
        // This must follow the clear button update, since it reads that visibility. The pending
        // button keeps whatever visibility it last had until the next focus change.
        updateCoinbaseButton()
    }

    //REFRESH THE BUTTONS EACH TIME THE DIALOG GAINS FOCUS
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            updatePendingButton()
            // Pending is refreshed first because the setup button's visibility is computed from
            // it.
            updateCoinbaseButton()
        }
    }

    private fun updatePendingButton() {
        // A recently cancelled change hides the pending button even when addressInfo still reports
        // verifyingCoinbase.
        if (MainApplication.recentCoinbaseChangeCanceled)
            binding.pendingButton.visibility = View.GONE
        else
            binding.pendingButton.visibility =
                if (addressInfo.verifyingCoinbase) View.VISIBLE else View.GONE
    }

    private fun updateCoinbaseButton() {
        // For example, with no stored email (clear hidden) and no pending verification, setup is
        // shown; if either button is visible, setup is hidden.
        val pendingHide = binding.pendingButton.visibility != View.VISIBLE
        val clearHide = binding.clearButton.visibility != View.VISIBLE
        binding.setupCoinbase.visibility =
            if (pendingHide && clearHide) View.VISIBLE else View.GONE
    }

    private fun onSetupClick() {
        val urlStr = MainApplication.settings.coinbaseAffiliateUrl
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlStr.toString())))
    }

    private fun onPendingClick() {
        sendEvent.invoke(CoinEvent.LaunchDialog(CoinEvent.DialogType.REDEEM_DETAILS_UPDATE_PENDING, "coinbase"))
    }

    /**
     * Optional; when no callback is set, a successful update only cancels the dialog.
     */
    private var callback: (() -> Unit)? = null
    fun setCallback(callback: () -> Unit) { this.callback = callback }
}
