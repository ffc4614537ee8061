// Stand-in for FirebaseUI Auth (not served by Maven Central): sign-out through the local account
// store of com.google.firebase.auth, and a sign-in intent that names the chosen providers;
// its sign-in screen is KickoffActivity.
package com.firebase.ui.auth

import android.content.Context
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth

class AuthUI private constructor() {
    fun signOut(context: Context): Task<Void> {
        FirebaseAuth.getInstance().signOut()
        // This task has already completed; FirebaseUI's signOut completes later, after it also
        // signs out of the identity providers.
        return Tasks.forResult(null)
    }

    fun createSignInIntentBuilder() = SignInIntentBuilder()

    class IdpConfig internal constructor(val providerId: String) {
        class EmailBuilder {
            fun build() = IdpConfig("password")
        }
    }

    class SignInIntentBuilder internal constructor() {
        private val intent = Intent(ACTION_SIGN_IN)
        fun setIsSmartLockEnabled(credentials: Boolean, hints: Boolean) = apply { intent.putExtra("smartLock", credentials) }
        fun setAvailableProviders(providers: List<IdpConfig>) = apply { intent.putExtra("providers", providers.map { it.providerId }.toTypedArray()) }
        fun setLogo(logo: Int) = apply { intent.putExtra("logo", logo) }
        fun setTosAndPrivacyPolicyUrls(tosUrl: String, privacyPolicyUrl: String) = apply {
            intent.putExtra("tosUrl", tosUrl)
            intent.putExtra("privacyPolicyUrl", privacyPolicyUrl)
        }
        fun build(): Intent = Intent(intent)
    }

    companion object {
        const val ACTION_SIGN_IN = "com.firebase.ui.auth.SIGN_IN"
        private val instance = AuthUI()

        @JvmStatic
        fun getInstance(): AuthUI = instance
    }
}

object ErrorCodes {
    const val UNKNOWN_ERROR = 0
    const val NO_NETWORK = 1
    const val ANONYMOUS_UPGRADE_MERGE_CONFLICT = 5
}

class FirebaseUiException(val errorCode: Int, message: String) : FirebaseException(message)

/** The result a sign-in screen hands back: its error code and, on a merge conflict, the credential. */
class IdpResponse(val error: FirebaseUiException?, val credentialForLinking: AuthCredential?) {
    companion object {
        @JvmStatic
        fun fromResultIntent(data: Intent?): IdpResponse? {
            if (data == null) return null
            val code = data.getIntExtra("errorCode", -1)
            return IdpResponse(if (code >= 0) FirebaseUiException(code, data.getStringExtra("errorMessage") ?: "") else null, null)
        }
    }
}
