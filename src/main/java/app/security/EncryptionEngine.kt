/*
 * Provides the shared AES/GCM decryption for key engines. Subclasses supply key lookup and the
 * parameter spec built from the stored IV.
 */
package app.security

import java.nio.charset.Charset
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.Cipher
import javax.crypto.SecretKey

abstract class EncryptionEngine : Encryptor {

    abstract fun getKey(keyAlias: String, createIfMissing: Boolean): SecretKey

    abstract fun createParameterSpec(iv: ByteArray?): AlgorithmParameterSpec

    /**
     * Subclasses also use this transformation and charset in encrypt, so both directions agree.
     */
    val transformation = "AES/GCM/NoPadding"

    val charset: Charset = Charsets.UTF_8

    open fun decrypt(keyAlias: String, encryptedData: Encryptor.EncryptedData): String? {
        return try {
            val cipher = Cipher.getInstance(transformation)
            val spec = createParameterSpec(encryptedData.iv)
            // An unknown alias makes getKey throw IllegalArgumentException, which the outer catch
            // turns into null.
            cipher.init(Cipher.DECRYPT_MODE, getKey(keyAlias, false), spec)
            // A doFinal failure, such as a GCM tag mismatch from wrong key or altered data, yields
            // null.
            val plainText = try { cipher.doFinal(encryptedData.data)} catch (e: Exception) { null }
            if (plainText != null) {
                IdentityTransform(String(plainText, charset))
            } else {
                null
            }
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
