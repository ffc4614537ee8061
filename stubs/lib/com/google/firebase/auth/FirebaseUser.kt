// Stand-in for Firebase Authentication's user (see FirebaseAuth.kt).
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Base64

class FirebaseUser internal constructor(private val auth: FirebaseAuth, private val account: FirebaseAuth.Account) {
    private var issued = 0

    val uid: String get() = account.uid
    val email: String? get() = account.email
    val displayName: String? get() = account.displayName
    val isAnonymous: Boolean get() = false

    /** A token naming this user and when it was issued; force makes a new one. */
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> {
        if (forceRefresh || issued == 0) issued = (System.currentTimeMillis() / 1000).toInt()
        // Not a signed JWT as Firebase issues; only the encoded uid, email and issue second.
        val token = Base64.getUrlEncoder().withoutPadding().encodeToString("${account.uid}:${account.email}:$issued".toByteArray())
        return Tasks.forResult(GetTokenResult(token))
    }

    fun updateProfile(request: UserProfileChangeRequest): Task<Void> {
        request.displayName?.let { account.displayName = it }
        return Tasks.forResult(null)
    }

    fun reauthenticate(credential: AuthCredential): Task<Void> =
        if (auth.checkPassword(account, credential)) Tasks.forResult(null)
        else Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password."))

    fun updateEmail(email: String): Task<Void> {
        val error = auth.changeEmail(account, email)
        return if (error == null) Tasks.forResult(null) else Tasks.forException(error)
    }
}
