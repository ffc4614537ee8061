/*
 * Shows the signed-in account's Ethereum address, Coinbase email, street address and phone number,
 * all fetched from the backend, and opens a separate edit dialog for each field. onCreate inflates
 * the views, builds the four edit dialogs and points each dialog's callback at loadAddresses.
 * onStart, and each edit callback, call loadAddresses, whose backend reply goes through
 * processAddresses into the shared addressInfo and the text views. Errors are not drawn here; they
 * are sent out as DisplayAlert events. processAddresses also writes several MainApplication flags
 * that other code reads.
 */
package network.xyo.coin.account

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.View
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.DialogAccountDetailsBinding
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONObject

/**
 * activity is the context for this dialog and for every edit dialog, and it launches the info
 * link.
 */
class AccountDetails(private val activity: Activity, private val presenter: AccountPresenter) : Dialog(activity) {

    /**
     * Assigned only in onCreate, and onStart reads it; any access before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogAccountDetailsBinding
    /**
     * Replaced as a whole object on each successful load, so an edit dialog opened before the
     * first reply receives a default AddressInfo.
     */
    private var addressInfo = AddressInfo()

    /**
     * Created in onCreate and nullable, so the edit handlers use safe calls and do nothing if
     * onCreate has not run.
     */
    private var ethAddressChangeDialog: EthAddressChangeDialog? = null
    private var coinbaseEmailChangeDialog: CoinbaseEmailChangeDialog? = null
    private var shippingChangeDialog: ShippingChangeDialog? = null
    private var phoneNumberChangeDialog: PhoneNumberChangeDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogAccountDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // ColorDrawable(0) is a fully transparent ARGB color, so only the inflated layout's own
        // background shows.
        window?.setBackgroundDrawable(ColorDrawable(0))

        ethAddressChangeDialog = EthAddressChangeDialog(activity)
        // Each edit dialog reports back through this callback, which triggers a full reload.
        ethAddressChangeDialog?.setCallback { handleEthAddressChangeCallback() }

        coinbaseEmailChangeDialog = CoinbaseEmailChangeDialog(activity)
        coinbaseEmailChangeDialog?.setCallback { handleCoinbaseEmailChangeCallback() }

        shippingChangeDialog = ShippingChangeDialog(activity)
        shippingChangeDialog?.setCallback { handleShippingChangeCallback() }

        phoneNumberChangeDialog = PhoneNumberChangeDialog(activity)
        phoneNumberChangeDialog?.setCallback { handlePhoneNumberChangeCallback() }

        binding.infoButton.setOnClickListener { onInfoClick(this, it) }
        binding.settingsCloseButton.setOnClickListener { onCloseClick(this, it) }
        binding.doneButton.setOnClickListener { onDoneClick(this, it) }
        binding.ethEdit.setOnClickListener { onEthEditClick(this, it) }
        binding.settingsEthAddress.setOnClickListener { onEthAddressTextClick(this, it) }
        binding.shippingEdit.setOnClickListener { onShippingEditClick(this, it) }
        binding.settingsShipping.setOnClickListener { onShippingTextClick(this, it) }
        binding.phoneNumberEdit.setOnClickListener { onPhoneNumberEditClick(this, it) }
        binding.settingsPhoneNumber.setOnClickListener { onPhoneNumberTextClick(this, it) }
        binding.coinbaseEmailEdit.setOnClickListener { onCoinbaseEditClick(this, it) }
        binding.settingsCoinbaseEmail.setOnClickListener { onCoinbaseEmailTextClick(this, it) }
    }

    override fun onStart() {
        super.onStart()

        // The phone row is shown only when sweepstakes are allowed. The flag is checked again on
        // every start, so a change takes effect the next time the dialog is shown.
        if (MainApplication.isSweepstakesAllowed) {
            binding.settingsPhoneNumber.visibility = View.VISIBLE
            binding.settingsPhoneNumberTitle.visibility = View.VISIBLE
            binding.phoneNumberEdit.visibility = View.VISIBLE
        } else {
            binding.settingsPhoneNumber.visibility = View.GONE
            binding.settingsPhoneNumberTitle.visibility = View.GONE
            binding.phoneNumberEdit.visibility = View.GONE
        }

        // Reloading on each start means that reopening the dialog always fetches fresh data rather
        // than reusing the last reply.
        loadAddresses()
    }

    private fun loadAddresses() {
        // These placeholders stay on screen if the request fails, because only processAddresses
        // overwrites them. The Coinbase email view gets no placeholder.
        binding.settingsEthAddress.text = "Loading..."
        binding.settingsShipping.text = "Loading..."
        binding.settingsPhoneNumber.text = "Loading..."

        val data = JSONObject()
        data.put("command", "getAddressInfo")

        // There are three failure paths: a transport error shows "ERROR 2003", a reply without
        // success=true shows the server's message or a fallback, and a null reply shows an
        // invalid-response alert.
        BackendManager.backendRequest("MainMapActivityGetAddressInfo", data) { error, output ->
            if (error != null) {
                info("loadAddresses exception $error")
                showGenericAlert("ERROR 2003", error.toString(), "Okay")
            } else {
                info("loadAddresses response $output")

                if (output != null) {
                    // A reply with no "success" key counts as a failure.
                    val success = if (output.has("success")) output.getBoolean("success")
                    else false

                    if (success) {
                        processAddresses(output)
                    } else {
                        val message = if (output.has("message")) output.getString("message")
                        else "System error try again later"

                        showGenericAlert("ERROR", message, "Okay")
                    }
                } else {
                    showGenericAlert("ERROR", "Invalid server response try again later", "Okay")
                }
            }
        }
    }

    /**
     * Every missing string key becomes an empty string, so the views and edit dialogs never
     * receive a missing value for absent fields.
     */
    private fun processAddresses(addressesInfo: JSONObject) {
        addressInfo = AddressInfo()
        addressInfo.ethAddress = if (addressesInfo.has("ethAddress")) addressesInfo.getString("ethAddress") else ""
        addressInfo.coinbaseEmail = if (addressesInfo.has("coinbaseEmail")) addressesInfo.getString("coinbaseEmail") else ""
        addressInfo.fullName = if (addressesInfo.has("fullName")) addressesInfo.getString("fullName") else ""
        addressInfo.streetAddress = if (addressesInfo.has("streetAddress")) addressesInfo.getString("streetAddress") else ""
        addressInfo.streetAddress2 = if (addressesInfo.has("streetAddress2")) addressesInfo.getString("streetAddress2") else ""
        addressInfo.city = if (addressesInfo.has("city")) addressesInfo.getString("city") else ""
        addressInfo.state = if (addressesInfo.has("state")) addressesInfo.getString("state") else ""
        addressInfo.zipcode = if (addressesInfo.has("zipcode")) addressesInfo.getString("zipcode") else ""
        addressInfo.country = if (addressesInfo.has("country")) addressesInfo.getString("country") else ""
        addressInfo.phoneNumber = if (addressesInfo.has("phoneNumber")) addressesInfo.getString("phoneNumber") else ""
        addressInfo.profileImageUrl = if (addressesInfo.has("profileImageUrl")) addressesInfo.getString("profileImageUrl") else ""
        addressInfo.username = if (addressesInfo.has("username")) addressesInfo.getString("username") else ""

        // Missing verification flags default to false.
        addressInfo.verifyingAddress = addressesInfo.optBoolean("verifyingAddress", false)
        addressInfo.verifyingCoinbase = addressesInfo.optBoolean("verifyingCoinbase", false)
        addressInfo.verifyingEth = addressesInfo.optBoolean("verifyingEth", false)

        // A successful load clears all three "recent change canceled" flags held in
        // MainApplication.
        MainApplication.recentAddressChangeCanceled = false
        MainApplication.recentCoinbaseChangeCanceled = false
        MainApplication.recentEthChangeCanceled = false

        info("addressInfo.profileImageUrl ${addressInfo.profileImageUrl}")

        // Show a shortened form of the address: its start and its last 10 characters
        if (addressInfo.ethAddress.startsWith("0x") && addressInfo.ethAddress.length > 22) {
            // Taking the first 12 characters keeps "0x" plus 10 more. For example, a 42-character
            // address shows as 12 characters, "...", and the last 10 characters, 25 in all. The
            // length > 22 guard keeps the two slices from overlapping.
            val addressFirst10 = addressInfo.ethAddress.substring(0, 12)
            val addressLast10 = addressInfo.ethAddress.substring(addressInfo.ethAddress.length - 10, addressInfo.ethAddress.length)
            binding.settingsEthAddress.text = "$addressFirst10...$addressLast10"
        } else {
            // Any value without a "0x" prefix, or one that is too short, shows as blank.
            binding.settingsEthAddress.text = ""
        }

        binding.settingsCoinbaseEmail.text = addressInfo.coinbaseEmail
        // Only the street line is shown; the other address parts are kept in addressInfo for the
        // shipping editor.
        binding.settingsShipping.text = addressInfo.streetAddress
        binding.settingsPhoneNumber.text = if (addressInfo.phoneNumber != "") {
            // Formatted with US rules; an empty number skips formatting and stays blank.
            PhoneNumberUtils.formatNumber(addressInfo.phoneNumber, "US")
        } else {
            ""
        }

        // This global flag follows the loaded value, so clearing the number on the server sets it
        // back to false.
        MainApplication.hasSetPhoneNumber = addressInfo.phoneNumber != ""
    }

    private fun handleClose() {
        // Both the close button and the Done button come here; an event asks for the ACCOUNT
        // dialog before this dialog is canceled.
        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.ACCOUNT))
        cancel()
    }

    private fun handleEthAddressEdit() {
        // Anonymous users cannot open the Ethereum, Coinbase or shipping editors; the phone editor
        // has no such check.
        if (MainApplication.isAnonymousUser) return

        // The editor is given the current addressInfo before show so that it opens prefilled.
        ethAddressChangeDialog?.setAddressInfo(addressInfo)
        ethAddressChangeDialog?.show()
    }

    private fun handleCoinbaseEmailEdit() {
        if (MainApplication.isAnonymousUser) return

        coinbaseEmailChangeDialog?.setAddressInfo(addressInfo)
        coinbaseEmailChangeDialog?.show()
    }

    private fun handleShippingEdit() {
        if (MainApplication.isAnonymousUser) return

        shippingChangeDialog?.setAddressInfo(addressInfo)
        shippingChangeDialog?.show()
    }

    private fun handlePhoneNumberEdit() {
        // Only the phone string is passed, not the whole addressInfo.
        phoneNumberChangeDialog?.setPhoneNumber(addressInfo.phoneNumber)
        phoneNumberChangeDialog?.show()
    }

    private fun handleEthAddressChangeCallback() {
        // Every change callback reloads the whole record from the backend instead of patching
        // addressInfo locally.
        loadAddresses()
    }

    private fun handleCoinbaseEmailChangeCallback() {
        loadAddresses()
    }

    private fun handleShippingChangeCallback() {
        loadAddresses()
    }

    private fun handlePhoneNumberChangeCallback() {
        loadAddresses()
    }

    fun showGenericAlert(title: String, body: String, button: String) {
        // The title, body and button text are handed to whatever receives DisplayAlert events.
        sendEvent(CoinEvent.DisplayAlert(title, body, button))
    }

    /**
     * Click handlers that take the dialog instance. Each field's text view and its edit button
     * route to the same handler.
     */
    companion object {
        fun onPhoneNumberEditClick(dialog: AccountDetails, v: View) {
            dialog.handlePhoneNumberEdit()
        }

        fun onCloseClick(dialog: AccountDetails, v: View) {
            dialog.handleClose()
        }

        fun onInfoClick(dialog: AccountDetails, v: View) {
            // The URL comes from the app settings and is opened with ACTION_VIEW through the
            // owning activity.
            val url = MainApplication.settings.urlAccountDetailsInfo
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            dialog.activity.startActivity(intent)
        }

        fun onEthEditClick(dialog: AccountDetails, v: View) {
            dialog.handleEthAddressEdit()
        }

        fun onCoinbaseEditClick(dialog: AccountDetails, v: View) {
            dialog.handleCoinbaseEmailEdit()
        }

        fun onShippingEditClick(dialog: AccountDetails, v: View) {
            dialog.handleShippingEdit()
        }

        fun onPhoneNumberTextClick(dialog: AccountDetails, v: View) {
            dialog.handlePhoneNumberEdit()
        }

        fun onDoneClick(dialog: AccountDetails, v: View) {
            dialog.handleClose()
        }

        fun onCoinbaseEmailTextClick(dialog: AccountDetails, v: View) {
            dialog.handleCoinbaseEmailEdit()
        }

        fun onShippingTextClick(dialog: AccountDetails, v: View) {
            dialog.handleShippingEdit()
        }

        fun onEthAddressTextClick(dialog: AccountDetails, v: View) {
            dialog.handleEthAddressEdit()
        }
    }
}
