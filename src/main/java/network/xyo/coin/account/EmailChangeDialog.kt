/*
 * Lets the signed-in user change their account email. It reads the new email and the password,
 * reauthenticates the current Firebase user with the stored address and that password, and only
 * then calls updateEmail. On success it logs the change, passes the old and new addresses to the
 * registered callback and cancels itself; any failure shows an alert and hides the progress
 * indicator. binding is assigned in onCreate, so changeEmail and showAlert only work once the
 * dialog has been created.
 */
package network.xyo.coin.account

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.DialogEmailChangeBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import org.jetbrains.anko.alert

class EmailChangeDialog(val activity: Activity) : Dialog(activity) {
    private lateinit var binding: DialogEmailChangeBinding
    /**
     * Optional; if it is never set, a successful change is only logged before the dialog closes.
     */
    private var callback:((String,String)->Unit)? = null

    fun setCallback(callback: (String, String) -> Unit) {
        this.callback = callback
    }

    fun changeEmail() {
        // The progress indicator is shown before validation, so each early return goes through
        // showAlert, which hides it again.
        binding.progress.visibility =  View.VISIBLE
        val password = binding.password.text.toString()
        val newEmail = binding.newEmail.text.toString()
        if (password.length < 1) {
            showAlert("Invalid password")
            return
        }
        if (newEmail.length < 1) {
            showAlert("Invalid email")
            return
        }
        // A stored address that is empty or the literal "unknown" cannot build a credential, so it
        // is rejected with the same message as a bad new email.
        if ((MainApplication.userEmailAddress.length < 1)||(MainApplication.userEmailAddress == "unknown")) {
            showAlert("Invalid email")
            return
        }

        // Captured before the asynchronous calls so the callback receives the address as it was
        // before the update.
        val oldEmail = MainApplication.userEmailAddress

        val credential = EmailAuthProvider
            .getCredential(MainApplication.userEmailAddress, password)

        FirebaseAuth.getInstance().currentUser?.reauthenticate(credential)?.addOnCompleteListener {
            // Hidden as soon as reauthentication finishes; it is not shown again while updateEmail
            // runs.
            binding.progress.visibility =  View.GONE

            if (it.isSuccessful) {
                FirebaseAuth.getInstance().currentUser?.updateEmail(newEmail)?.addOnCompleteListener {
                    if (it.isSuccessful) {
                        Lumberjack.log(LogType.userChangedEmail)
                        callback?.invoke(oldEmail,newEmail)
                        cancel()
                    }else {
                        this@EmailChangeDialog.showAlert("ERROR ${it.exception?.message}")
                    }
                }
            }else {
                this@EmailChangeDialog.showAlert("ERROR ${it.exception?.message}")
            }
        }

    }

    /**
     * Hides the progress indicator so every validation or Firebase failure leaves the form usable
     * again.
     */
    private fun showAlert(text:String) {
        binding.progress.visibility=  View.GONE
        activity.alert(text) {
            positiveButton(android.R.string.ok)
            { }
        }.show()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogEmailChangeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.let { it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }

        binding.closeButton.setOnClickListener {
            this@EmailChangeDialog.cancel()
        }

        binding.buttonCancel.setOnClickListener {
            this@EmailChangeDialog.cancel()
        }


        binding.buttonUpdate.setOnClickListener {
            changeEmail()
        }

    }

    override fun onStart() {
        super.onStart()
        // Runs each time the dialog is shown, resetting the progress indicator and showing the
        // currently stored address.
        binding.progress.visibility =  View.GONE
        binding.email.setText(MainApplication.userEmailAddress)
    }
}
