// Stand-in for FirebaseUI's sign-in screen (FirebaseUI is not served by Maven Central): a plain
// e-mail + password form over the local account store of com.google.firebase.auth. "Sign in" and
// "Create account" answer RESULT_OK once the store accepts; the store's error is shown otherwise.
// Back answers RESULT_CANCELED with no response, as when a user leaves the real screen.
package com.firebase.ui.auth

import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.firebase.auth.AuthResult
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth

class KickoffActivity : Activity() {
    lateinit var email: EditText
    lateinit var password: EditText
    lateinit var error: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(32, 32, 32, 32) }
        layout.addView(TextView(this).apply { text = "Sign in with email"; textSize = 22f })
        email = EditText(this).apply { hint = "Email"; inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS }
        password = EditText(this).apply { hint = "Password"; inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD }
        error = TextView(this)
        layout.addView(email)
        layout.addView(password)
        layout.addView(error)
        layout.addView(Button(this).apply { text = "Sign in"; setOnClickListener { finishWith(FirebaseAuth.getInstance().signInWithEmailAndPassword(email.text.toString().trim(), password.text.toString())) } })
        layout.addView(Button(this).apply { text = "Create account"; setOnClickListener { finishWith(FirebaseAuth.getInstance().createUserWithEmailAndPassword(email.text.toString().trim(), password.text.toString())) } })
        intent.getStringExtra("tosUrl")?.let { tos -> layout.addView(TextView(this).apply { text = "Terms: $tos\nPrivacy: ${intent.getStringExtra("privacyPolicyUrl")}" }) }
        setContentView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private fun finishWith(task: Task<AuthResult>) {
        task.addOnCompleteListener(this) {
            if (it.isSuccessful) {
                // No result intent is set, so IdpResponse.fromResultIntent gives null even on
                // success, while FirebaseUI hands back a response for the signed-in user.
                setResult(RESULT_OK)
                finish()
            } else {
                error.text = it.exception?.message ?: "Sign-in failed"
            }
        }
    }
}
