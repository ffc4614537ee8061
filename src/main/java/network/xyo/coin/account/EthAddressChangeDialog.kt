/*
 * Adds, replaces or clears the user's ERC-20 address through the backend. Update and clear both
 * call updateEthAddress, which sends a setEthereumAddress command through BackendManager. The
 * response's success flag then leads either to updateComplete, which notifies the callback and
 * closes the dialog, or to an error alert. Alerts and the pending-details dialog are posted as
 * CoinEvents through sendEvent rather than shown here. The addressInfo passed to setAddressInfo
 * before the dialog starts sets the title, the prefilled text, whether the clear button is visible
 * and the pending button.
 */
package network.xyo.coin.account

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.DialogEthaddressChangeBinding
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONObject

class EthAddressChangeDialog(val activity: Activity) : Dialog(activity) {
    private lateinit var binding: DialogEthaddressChangeBinding
    private var callback:(()->Unit)? = null
    /**
     * Holds an empty default until setAddressInfo is called; onStart reads it, so it must be set
     * before show.
     */
    private var addressInfo:AddressInfo = AddressInfo()

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    fun setAddressInfo(info: AddressInfo) {
        this.addressInfo = info
    }

    private fun handleClear() {
        binding.progress.visibility =  View.VISIBLE
        updateEthAddress(true)
    }

    private fun handleUpdate() {

        binding.progress.visibility =  View.VISIBLE
        updateEthAddress()

    }

    /**
     * When clearing, the check-your-email notice is skipped because the clear request is sent with
     * verify false; both paths invoke the callback and cancel.
     */
    private fun updateComplete(clear:Boolean=false) {
        if (!clear) {
            this.showGenericAlert(
                "Request Sent",
                "The request to update your ERC-20 Address has been sent. Please check your email and tap the verification link to complete this update.",
                "Will do"
            )
        }
        callback?.invoke()
        this@EthAddressChangeDialog.cancel()
    }



    /**
     * Example: clearing sends {"command":"setEthereumAddress","verify":false,"ethAddress":""},
     * while an update sends verify true with the typed address.
     */
    private fun updateEthAddress(clear:Boolean=false) {
        val request = JSONObject()
        request.put("command","setEthereumAddress")
        if (clear) {
            request.put("verify",false)
            request.put("ethAddress","")
        }else {
            request.put("verify",true)
            request.put("ethAddress", binding.newEthAddress.text.toString())
        }

        val that = this

        // The checks run in order: a transport error, then a null response, then the success flag.
        // Each failure posts an alert and leaves the dialog open for another try.
        BackendManager.backendRequest("MainMapActivitySetEthereum", request) { error, response ->
            binding.progress.visibility = View.GONE

            if (error != null) {
                info("updateEthAddress exception ${error}")
                that.showGenericAlert("ERROR 2009", "${error}", "Okay")
                return@backendRequest
            }

            info("loadAddresses response ${response}")

            if (response == null) {
                that.showGenericAlert("ERROR", "Invalid server response try again later", "Okay")
                return@backendRequest
            }
            // A response without a success key counts as a failure and falls through to its
            // message, or to generic text if it has none.
            if ((response.has("success"))&&(response.getBoolean("success"))) {
                that.updateComplete(clear)
            }else {
                val err = if (response.has("message")) {
                    response.getString("message")
                }else {
                    "System error try again later"
                }
                that.showGenericAlert("ERROR", err, "Okay")

            }
        }

    }

    /**
     * Posted as an event instead of being displayed by this dialog, so it can still appear after
     * updateComplete has cancelled the dialog.
     */
    fun showGenericAlert(title:String,body:String,button:String) {
        sendEvent(CoinEvent.GenericAlert(title, body, button, 0))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogEthaddressChangeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window?.let { it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }

        binding.clearButton.setOnClickListener {
            handleClear()
        }
        binding.closeButton.setOnClickListener {
            this@EthAddressChangeDialog.cancel()

        }
        binding.buttonInfo.setOnClickListener {
            val url = MainApplication.settings.urlAddressInfo
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

        }

        binding.buttonUpdate.setOnClickListener {
            handleUpdate()
        }


        // Opens the pending-update details dialog for the "wallet" context by event.
        binding.pendingButton.setOnClickListener(this::onPendingClick)



    }

    private fun onPendingClick(view: View) {
        sendEvent(
            CoinEvent.LaunchDialog(
                CoinEvent.DialogType.REDEEM_DETAILS_UPDATE_PENDING,
                "wallet"
            )
        )
    }

    override fun onStart() {
        super.onStart()
        // An empty ethAddress means no address is on file: the title reads ADD and the clear
        // button is hidden.
        binding.title.text = if (addressInfo.ethAddress == "") {
            "ADD ERC-20 ADDRESS"
        }else {
            "CHANGE ERC-20 ADDRESS"
        }

        updatePendingButton()
        binding.progress.visibility =  View.GONE
        binding.newEthAddress.setText(addressInfo.ethAddress)
        binding.clearButton.visibility = if (addressInfo.ethAddress == "") {
            View.GONE
        }else {
            View.VISIBLE
        }

    }

    /**
     * Rechecked whenever focus returns, so a change to the global cancel flag made while another
     * window had focus is reflected.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            updatePendingButton()
        }
    }

    private fun updatePendingButton() {

        // The global cancel flag overrides verifyingEth and hides the button even while a
        // verification is still pending.
        if (MainApplication.recentEthChangeCanceled) {
            binding.pendingButton.visibility = View.GONE
            return
        }

        binding.pendingButton.visibility = if (addressInfo.verifyingEth) {
            View.VISIBLE
        }else {
            View.GONE
        }

    }

}
