package network.xyo.coin.account

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import network.xyo.coin.BackendManager
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.DialogUsernameChangeBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.GenericAlertEvent
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONObject

/**
 * Dialog that checks the user's password by re-authenticating with Firebase, then asks the backend
 * to change the username. Call setAddressInfo before the dialog starts so the field is prefilled.
 * Set the callback before a success response arrives, or the success notice is lost.
 */
class UsernameChangeDialog(val activity: Activity) : Dialog(activity) {
    private var callback: (() -> Unit)? = null
    private lateinit var binding:DialogUsernameChangeBinding
    /**
     * Holds a default AddressInfo until setAddressInfo replaces it. onStart copies its username
     * into the input each time the dialog starts, so edits are reset on restart.
     */
    private var addressInfo = AddressInfo()

    /**
     * Sends whatever is typed in the new-username field. Success needs a "success" key that is
     * true, so a missing key counts as failure. On failure the server's "message" replaces the
     * fallback text. Only success closes the dialog.
     */
    private fun changeUsername() {
        val jsonUser = JSONObject()
        jsonUser.put("command", "changeUsername")
        jsonUser.put("username", binding.newUsername.text.toString())

        BackendManager.backendRequest(
            "MainMapActivityChangeUsername",
            jsonUser
        ) { exception, jsonResponse ->
            if (exception != null) {
                info("changeUsername exception $exception")
                Lumberjack.log(
                    LogType.usernameChangeError,
                    mapOf("message" to exception.toString())
                )
                // This branch covers exceptions returned by the request itself, which get their
                // own numbered title, unlike server-side failures.
                showGenericAlert("ERROR 2012", exception.toString(), "Okay")
            } else {
                info("changeUsername response $jsonResponse")
                if (jsonResponse != null) {
                    if (jsonResponse.has("success") && jsonResponse.getBoolean("success")) {
                        Lumberjack.log(LogType.userChangedUsername)
                        updateComplete()
                    } else {
                        var message = "System error try again later"
                        if (jsonResponse.has("message")) {
                            message = jsonResponse.getString("message")
                        }
                        Lumberjack.log(LogType.usernameChangeError, mapOf("message" to message))
                        showGenericAlert("ERROR", message, "Okay")
                    }
                } else {
                    Lumberjack.log(LogType.usernameChangeError, mapOf("message" to "Invalid server response"))
                    showGenericAlert("ERROR", "Invalid server response try again later", "Okay")
                }
            }
        }
    }

    fun handleUpdate() {
        // The spinner shows at once. Each early return below and onReauthenticated hide it again.
        binding.progress.visibility = View.VISIBLE
        val passwordText = binding.password.text.toString()
        if (passwordText.isEmpty()) {
            binding.progress.visibility = View.GONE
            showGenericAlert("ERROR", "Invalid password", "Okay")
            return
        }
        // "unknown" is rejected the same way as an empty address, since neither can build a usable
        // credential.
        if (MainApplication.userEmailAddress.isEmpty() || MainApplication.userEmailAddress == "unknown") {
            binding.progress.visibility = View.GONE
            showGenericAlert("ERROR", "Invalid email address", "Okay")
            return
        }
        //verify the password by re-authenticating the current user
        val authCredential = EmailAuthProvider.getCredential(MainApplication.userEmailAddress, passwordText)
        // If there is no signed-in user, the safe calls skip re-authentication and no listener is
        // attached.
        FirebaseAuth.getInstance().currentUser?.reauthenticate(authCredential)?.addOnCompleteListener {
            onReauthenticated(it)
        }
    }

    private  fun onReauthenticated(task:Task<Void>)  {
        // The spinner is hidden before the backend request starts, so it is not visible while
        // changeUsername waits for a response.
        binding.progress.visibility = View.GONE
        if (task.isSuccessful) {
            changeUsername()
        } else {
            // If the task carries no exception, the null message turns into the text "null".
            showGenericAlert("ERROR", task.exception?.message.toString(), "Okay")
        }
    }

    private fun updateComplete() {
        // The callback runs before cancel, while the dialog is still showing. A null callback is
        // skipped.
        callback?.invoke()
        cancel()
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit, so calling handleUpdate or onStart logic before onCreate would
        // throw.
        binding = DialogUsernameChangeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window?.apply {
            // A fully transparent background lets the layout's own shape show instead of the
            // default window frame.
            setBackgroundDrawable(ColorDrawable(0))
        }

        binding.closeButton.setOnClickListener {
            cancel()
        }
        // The info button only dismisses the dialog, the same as the close button.
        binding.buttonInfo.setOnClickListener {
            cancel()
        }
        binding.buttonUpdate.setOnClickListener {
            handleUpdate()
        }
    }

    override fun onStart() {
        super.onStart()
        binding.progress.visibility = View.GONE
        binding.newUsername.setText(addressInfo.username)
    }

    fun showGenericAlert(title:String, body:String, button:String) {
        // Alerts are posted as events for another receiver to display rather than being shown by
        // this dialog.
        sendEvent(GenericAlertEvent(title, body, button, 0))
    }

    fun setAddressInfo(info: AddressInfo) {
        addressInfo = info
    }

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }
}
