// Stand-in for Firebase Authentication (not served by Maven Central): a local account store kept in
// memory with e-mail + password accounts, sign-up, sign-in, password-reset mails, ID tokens and the
// current user. It answers with completed play-services Tasks, as the real client does later.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAuth private constructor() {
    internal class Account(val uid: String, var email: String, var password: String, var displayName: String?)

    private val accounts = LinkedHashMap<String, Account>()
    /** E-mail addresses a password-reset mail was accepted for, oldest first. */
    val sentPasswordResetEmails = ArrayList<String>()
    var currentUser: FirebaseUser? = null
        private set
    val uid: String? get() = currentUser?.uid

    private fun key(email: String) = email.trim().lowercase()

    private fun checkEmail(email: String): Exception? {
        // A blank address fails the returned task here; Firebase throws this
        // IllegalArgumentException from the call itself.
        if (email.isBlank()) return IllegalArgumentException("Given String is empty or null")
        if (!Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(email.trim()))
            return FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted.")
        return null
    }

    private fun signedIn(account: Account): Task<AuthResult> {
        val user = FirebaseUser(this, account)
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        checkEmail(email)?.let { return Tasks.forException(it) }
        if (password.length < 6)
            return Tasks.forException(FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]"))
        if (accounts.containsKey(key(email)))
            return Tasks.forException(FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."))
        val account = Account(UUID.randomUUID().toString().replace("-", "").take(28), email.trim(), password, null)
        accounts[key(email)] = account
        return signedIn(account)
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        checkEmail(email)?.let { return Tasks.forException(it) }
        val account = accounts[key(email)]
            ?: return Tasks.forException(FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted."))
        if (account.password != password)
            return Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password."))
        return signedIn(account)
    }

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> =
        signInWithEmailAndPassword(credential.email, credential.password)

    fun fetchSignInMethodsForEmail(email: String): Task<SignInMethodQueryResult> {
        checkEmail(email)?.let { return Tasks.forException(it) }
        val methods = if (accounts.containsKey(key(email))) listOf(EmailAuthProvider.EMAIL_PASSWORD_SIGN_IN_METHOD) else emptyList()
        return Tasks.forResult(SignInMethodQueryResult(methods))
    }

    fun sendPasswordResetEmail(email: String): Task<Void> {
        checkEmail(email)?.let { return Tasks.forException(it) }
        if (!accounts.containsKey(key(email)))
            return Tasks.forException(FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted."))
        sentPasswordResetEmails.add(email.trim())
        return Tasks.forResult(null)
    }

    fun signOut() {
        currentUser = null
    }

    internal fun checkPassword(account: Account, credential: AuthCredential): Boolean =
        key(credential.email) == key(account.email) && credential.password == account.password

    internal fun changeEmail(account: Account, email: String): Exception? {
        checkEmail(email)?.let { return it }
        if (accounts.containsKey(key(email))) return FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.")
        accounts.remove(key(account.email))
        account.email = email.trim()
        accounts[key(email)] = account
        return null
    }

    companion object {
        private var instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance

        /** Drops every account and the current user (a fresh install). */
        @JvmStatic
        fun reset() {
            instance = FirebaseAuth()
        }
    }
}
