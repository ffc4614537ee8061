/*
 * Shows a dialog for adding, changing or clearing a shipping address. The caller hands in an
 * AddressInfo and an optional callback, and onStart copies that address into the form fields. The
 * update and clear buttons build a setShippingAddress request and send it through BackendManager.
 * A successful reply runs the callback and closes the dialog, while errors and the confirmation
 * message are raised as GenericAlert events. The pending button's visibility is rechecked whenever
 * the window gains focus, using a flag kept on MainApplication.
 */
package network.xyo.coin.account

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.DialogShippingChangeBinding
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONObject

class ShippingChangeDialog(val activity:Activity) : Dialog(activity) {

    private var callback:(()->Unit)? = null
    /**
     * Starts as an empty AddressInfo, so onStart can read it even if setAddressInfo was never
     * called.
     */
    private var addressInfo : AddressInfo = AddressInfo()
    private lateinit var binding: DialogShippingChangeBinding

    /**
     * Takes effect at the next onStart, which is the only place the form is filled from this
     * value.
     */
    fun setAddressInfo(info: AddressInfo) {
        this.addressInfo = info
    }

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    private fun updatePendingButton() {
        // A canceled recent change hides the pending button whatever verifyingAddress says.
        if (MainApplication.recentAddressChangeCanceled) {
            //-- remove from screen.
            binding.pendingButton.visibility = View.GONE
        } else {
            binding.pendingButton.visibility = if (addressInfo.verifyingAddress) View.VISIBLE else View.GONE
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogShippingChangeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding.clearButton.setOnClickListener { handleClear() }
        binding.closeButton.setOnClickListener { cancel() }
        binding.buttonCancel.setOnClickListener { cancel() }
        binding.buttonUpdate.setOnClickListener { handleUpdate() }
        binding.pendingButton.setOnClickListener {
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.REDEEM_DETAILS_UPDATE_PENDING, "shipping"))
        }
    }

    override fun onStart() {
        super.onStart()
        binding.progress.visibility = View.GONE

        // An empty streetAddress counts as no saved address, so the title reads ADD and the clear
        // button is hidden below.
        binding.title.text = if (addressInfo.streetAddress == "") "ADD SHIPPING ADDRESS" else "CHANGE SHIPPING ADDRESS"
        binding.fullName.setText(addressInfo.fullName)
        binding.streetAddress.setText(addressInfo.streetAddress)
        binding.city.setText(addressInfo.city)
        binding.state.setText(addressInfo.state)
        binding.zipcode.setText(addressInfo.zipcode)
        binding.country.setText(addressInfo.country)

        if (addressInfo.streetAddress == "") {
            binding.clearButton.visibility = View.GONE
        } else {
            binding.clearButton.visibility = View.VISIBLE
        }
    }
    /**
     * Rechecks the pending state each time focus returns, so a change to the canceled flag made
     * while another window had focus shows up here.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            updatePendingButton()
        }
    }

    private fun handleClear() {
        binding.progress.visibility = View.VISIBLE
        updateShippingAddress(true)
    }

    private fun handleUpdate() {
        binding.progress.visibility = View.VISIBLE
        updateShippingAddress()
    }

    private fun updateShippingAddress(clear:Boolean = false) {
        val request = JSONObject()
        request.put("command", "setShippingAddress")
        // Clearing sends every field blank with verify false. Updating sends the form text with
        // verify true, and copies streetAddress2 and phoneNumber from addressInfo unchanged
        // because the form has no fields for them.
        if (clear) {
            request.put("verify", false)
            request.put("fullName", "")
            request.put("streetAddress", "")
            request.put("streetAddress2", "")
            request.put("city", "")
            request.put("state", "")
            request.put("zipcode", "")
            request.put("country", "")
            request.put("phoneNumber", "")
        } else {
            request.put("verify", true)
            request.put("fullName", binding.fullName.text.toString())
            request.put("streetAddress", binding.streetAddress.text.toString())
            request.put("streetAddress2", addressInfo.streetAddress2)
            request.put("city", binding.city.text.toString())
            request.put("state", binding.state.text.toString())
            request.put("zipcode", binding.zipcode.text.toString())
            request.put("country", binding.country.text.toString())
            request.put("phoneNumber", addressInfo.phoneNumber)
        }
        BackendManager.backendRequest("MainMapActivitySetShipping", request) { error, response ->
            binding.progress.visibility = View.GONE
            if (error != null) {
                info("updateShippingAddress exception $error")
                showGenericAlert("ERROR 2011", error.toString(), "Okay")
            } else {
                info("setShippingAddress response $response")
                if (response != null) {
                    // A reply without a success key counts as failure. For example,
                    // {"message":"Bad zip"} shows an ERROR alert reading "Bad zip", and a reply
                    // with neither key shows the generic system error text.
                    val success = (if (response.has("success")) response.getBoolean("success") else false)
                    if (success) {
                        updateComplete(clear)
                    } else {
                        showGenericAlert("ERROR", if (response.has("message")) response.getString("message") else "System error try again later", "Okay")
                    }
                } else {
                    showGenericAlert("ERROR", "Invalid server response try again later", "Okay")
                }
            }
        }
    }

    private fun updateComplete(clear:Boolean = false) {
        // Only an update waits on email verification, so a clear skips the confirmation alert and
        // just closes.
        if (!clear) {
            showGenericAlert("Request Sent", "The request to update your Shipping Address has been sent. Please check your email and tap the verification link to complete this update.", "Will do")
        }
        // Runs only after the backend reported success, and before cancel closes the dialog.
        callback?.invoke()
        cancel()
    }

    /**
     * Routes alerts through a GenericAlert event, so this dialog can close while the alert stays
     * up.
     */
    fun showGenericAlert(title:String, body:String, button:String) {
        sendEvent(CoinEvent.GenericAlert(title, body, button, 0))
    }
}
