// Stand-in for Firebase Authentication's small value types (see FirebaseAuth.kt).
package com.google.firebase.auth

import com.google.firebase.FirebaseException

class AuthResult(val user: FirebaseUser?)

class GetTokenResult(val token: String?)

class SignInMethodQueryResult(val signInMethods: List<String>?)

open class AuthCredential internal constructor(val email: String, val password: String) {
    val provider: String get() = EmailAuthProvider.PROVIDER_ID
}

object EmailAuthProvider {
    const val PROVIDER_ID = "password"
    const val EMAIL_PASSWORD_SIGN_IN_METHOD = "password"

    @JvmStatic
    fun getCredential(email: String, password: String): AuthCredential = AuthCredential(email, password)
}

class UserProfileChangeRequest private constructor(val displayName: String?) {
    class Builder {
        private var displayName: String? = null
        fun setDisplayName(name: String?): Builder { displayName = name; return this }
        fun build() = UserProfileChangeRequest(displayName)
    }
}

open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)
class FirebaseAuthInvalidUserException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)
open class FirebaseAuthInvalidCredentialsException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)
class FirebaseAuthWeakPasswordException(errorCode: String, message: String) : FirebaseAuthInvalidCredentialsException(errorCode, message)
class FirebaseAuthUserCollisionException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)
