/*
 * Lets the signed-in user add, change or clear the phone number held by the backend. onStart
 * resets the form and picks add or change mode from the number passed to setPhoneNumber, and
 * handleUpdate later reads that mode back from the title text. In change mode the Firebase user is
 * reauthenticated with the stored email and the typed password before the request is sent, while
 * add mode and clear go straight to the backend. A successful response updates the app-wide phone
 * flag, runs the callback from setCallback and closes the dialog.
 */
package network.xyo.coin.account

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.View
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import network.xyo.coin.BackendManager
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.databinding.DialogPhoneNumberChangeBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import network.xyo.coin.util.showAlert
import org.json.JSONObject

class PhoneNumberChangeDialog(val activity: Activity) : Dialog(activity) {

    /**
     * An empty string means no number is on file. Set it before the dialog starts, because onStart
     * reads it to choose the mode and the title.
     */
    private var phoneNumber: String = ""
    private var callback: (() -> Unit)? = null
    /**
     * Assigned in onCreate. onStart and every click handler use it, so none of them can run before
     * onCreate.
     */
    private lateinit var binding: DialogPhoneNumberChangeBinding

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    fun setPhoneNumber(phoneNumber: String) {
        this.phoneNumber = phoneNumber
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPhoneNumberChangeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A colour value of 0 is fully transparent, so only the inflated layout is drawn and the
        // default dialog background does not show.
        window?.setBackgroundDrawable(ColorDrawable(0))
        binding.clearButton.setOnClickListener { onClearClick(it) }
        binding.closeButton.setOnClickListener { onCloseClick(it) }
        binding.buttonUpdate.setOnClickListener { onUpdateClick(it) }
        binding.buttonCancel.setOnClickListener { onCancelClick(it) }
        binding.countryUs.setOnClickListener { onSelectUsClick(it) }
        binding.countryUk.setOnClickListener { onSelectUkClick(it) }
    }

    override fun onStart() {
        super.onStart()
        binding.progress.visibility = View.GONE
        binding.newPhoneNumber.setText("")
        if (phoneNumber == "") {
            binding.currentPhoneNumber.text = "Not Set"
            binding.dialogTitle.text = "ADD PHONE NUMBER"
            binding.password.visibility = View.GONE
            binding.currentPasswordTitle.visibility = View.GONE
            binding.clearButton.visibility = View.GONE
        } else {
            // The stored number is formatted for display with the US region, whichever country it
            // was saved under.
            binding.currentPhoneNumber.text = PhoneNumberUtils.formatNumber(phoneNumber, "US")
            binding.dialogTitle.text = "CHANGE PHONE NUMBER"
            binding.password.visibility = View.VISIBLE
            binding.currentPasswordTitle.visibility = View.VISIBLE
            binding.clearButton.visibility = View.GONE
        }
        binding.countryUs.setBackgroundResource(R.drawable.button_light_blue)
        binding.countryUk.setBackgroundResource(R.drawable.button_light_grey)
        // Each start resets the country selection to US with +1, so a UK choice from an earlier
        // showing is not kept.
        binding.countryCode.setText("+1")
    }

    fun onClearClick(v: View) {
        handleClear()
    }

    fun onCloseClick(v: View) {
        cancel()
    }

    fun onUpdateClick(v: View) {
        handleUpdate()
    }

    fun onCancelClick(v: View) {
        cancel()
    }

    /**
     * Only two countries are offered. Each handler highlights its own button, greys the other and
     * sets the code that updatePhoneNumber prefixes to the number.
     */
    fun onSelectUkClick(v: View) {
        binding.countryUs.setBackgroundResource(R.drawable.button_light_grey)
        binding.countryUk.setBackgroundResource(R.drawable.button_light_blue)
        binding.countryCode.setText("+44")
    }

    fun onSelectUsClick(v: View) {
        binding.countryUs.setBackgroundResource(R.drawable.button_light_blue)
        binding.countryUk.setBackgroundResource(R.drawable.button_light_grey)
        binding.countryCode.setText("+1")
    }

    private fun handleUpdate() {
        // The mode is detected by matching the title text set in onStart. Both strings must stay
        // identical, or add mode would ask for a password.
        if (binding.dialogTitle.text == "ADD PHONE NUMBER") {
            updatePhoneNumber()
        } else {
            binding.progress.visibility = View.VISIBLE
            val pwd = binding.password.text.toString()
            if (pwd.length < 1) {
                binding.progress.visibility = View.GONE
                showGenericAlert("ERROR", "Invalid password", "Okay")
                return
            }
            // Reauthentication needs the account email, so an empty value or the literal "unknown"
            // stops here with an alert.
            if ((MainApplication.userEmailAddress.length < 1) || (MainApplication.userEmailAddress == "unknown")) {
                binding.progress.visibility = View.GONE
                showGenericAlert("ERROR", "Invalid email address", "Okay")
                return
            }
            // Changing an existing number requires re-entering the account password
            val credential = EmailAuthProvider.getCredential(MainApplication.userEmailAddress, pwd)
            val firebaseUser = FirebaseAuth.getInstance().currentUser
            // The result arrives asynchronously in onUpdateResult. The number is sent only after
            // the password check succeeds.
            firebaseUser?.reauthenticate(credential)?.addOnCompleteListener { onUpdateResult(it) }
        }
    }

    private fun onUpdateResult(task: Task<Void>) {
        binding.progress.visibility = View.GONE
        if (task.isSuccessful) {
            updatePhoneNumber()
        } else {
            showGenericAlert("ERROR", task.exception?.message.toString(), "Okay")
        }
    }

    private fun handleClear() {
        binding.newPhoneNumber.setText("")
        updatePhoneNumber()
    }

    private fun updatePhoneNumber() {
        // The country code and local number are joined before formatting. For example, "+1" and
        // "5551234567" become "+15551234567". An empty field sends an empty string, which is how
        // handleClear removes the number.
        val phoneNumber = binding.newPhoneNumber.text.toString()
        val code = binding.countryCode.text.toString()
        val requestJsonObject = JSONObject()
        requestJsonObject.put("command", "updatePhoneNumber")
        requestJsonObject.put(
            "phoneNumber",
            if (phoneNumber != "") PhoneNumberUtils.formatNumber(code + phoneNumber, "US") else ""
        )
        BackendManager.backendRequest("MainMapActivityUpdatePhoneNumber", requestJsonObject) { error, response ->
            if (error != null) {
                info("updatePhoneNumber exception $error")
                showGenericAlert("ERROR 2010", error.toString(), "Okay")
            } else {
                info("updatePhoneNumber response $response")
                if (response != null) {
                    // A response without a "success" key is treated as a failure and shows the
                    // server message or a generic one.
                    val success = if (response.has("success")) response.getBoolean("success") else false
                    if (success) {
                        Lumberjack.log(LogType.userChangedPhoneNumber)
                        // This phoneNumber is the local value just sent, not the field, so the
                        // flag is true only when a non-empty number was saved.
                        MainApplication.hasSetPhoneNumber = phoneNumber != ""
                        updateComplete()
                    } else {
                        var message = if (response.has("message")) response.getString("message") else "System error try again later"
                        showGenericAlert("ERROR", message, "Okay")
                    }
                } else {
                    showGenericAlert("ERROR", "Invalid server response try again later", "Okay")
                }
            }
        }
    }

    private fun updateComplete() {
        // The callback runs only after backend success. Cancelling, closing or any error leaves it
        // uncalled.
        callback?.invoke()
        cancel()
    }

    fun showGenericAlert(title: String, body: String, button: String) {
        showAlert(title, body, button, 0, sendEvent)
    }
}
