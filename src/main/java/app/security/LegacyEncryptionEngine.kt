/*
 * Keeps raw AES key bytes in PilgrimPrefs through a KeyStoreHandle and encrypts with a fresh
 * random 12-byte IV on each call.
 */
package app.security

import android.annotation.SuppressLint

import com.ixtaren.internal.pilgrim.PilgrimPrefs

import java.security.SecureRandom
import java.security.spec.AlgorithmParameterSpec

import javax.crypto.Cipher
import javax.crypto.SecretKey
import app.security.Encryptor.EncryptedData
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@SuppressLint("TrulyRandom")
class LegacyEncryptionEngine(private val keyStore: Encryptor.KeyStoreHandle) : EncryptionEngine() {

    override fun getKey(alias: String, createIfMissing: Boolean): SecretKey {
        // The handle is cast to PilgrimPrefs. A missing key, when creation is allowed, becomes 16
        // random bytes (AES-128) that are saved before use so a later decrypt can find them.
        val keyBytes = (keyStore as PilgrimPrefs).getEncryptionKey(alias) ?: if (createIfMissing) {
            ByteArray(16).also { SecureRandom().nextBytes(it); (keyStore as PilgrimPrefs).saveEncryptionKey(alias, it) }
        } else {
            // decrypt asks without creation, so an unknown alias ends here and is turned into
            // null.
            throw IllegalArgumentException("No key was found for the given alias")
        }
        return SecretKeySpec(keyBytes, "AES")
    }

    override fun createParameterSpec(iv: ByteArray?): AlgorithmParameterSpec {
        return IvParameterSpec(iv)
    }

    override fun encrypt(keyAlias: String, plainText: String): EncryptedData {
        val key = getKey(keyAlias, true)
        // A new IV for each call is returned beside the ciphertext, since decrypt needs it.
        val iv = ByteArray(12).also(SecureRandom()::nextBytes)
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
        val encrypted = cipher.doFinal(plainText.toByteArray(charset))
        return EncryptedData(encrypted, iv)
    }
}
