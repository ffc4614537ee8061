/*
 * Returns its input unchanged, and decrypt applies it to the plaintext.
 */
package app.security

internal object IdentityTransform : Function1<String, String> {
    override fun invoke(value: String): String {
        return value
    }
}
