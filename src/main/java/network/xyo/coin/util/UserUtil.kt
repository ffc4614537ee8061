package network.xyo.coin.util

import android.util.Patterns

object UserUtil {
    /** The sign-in service takes passwords of 6 characters or more. */
    fun isPasswordLengthOk(password: String) = password.length >= 6

    /** 8 or more characters with a lower-case letter, an upper-case letter and a digit. */
    fun isPasswordStrong(password: String) =
        password.length >= 8 && password.any { it.isLowerCase() } && password.any { it.isUpperCase() } && password.any { it.isDigit() }

    /**
     * Leading and trailing whitespace are ignored when matching.
     */
    fun isValidEmailAddress(email: String) = Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
}
