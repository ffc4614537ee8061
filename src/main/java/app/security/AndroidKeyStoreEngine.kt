/*
 * Encrypts strings with AES-GCM keys kept in the Android Keystore and creates the key for an alias
 * on its first encryption. Decryption is inherited from EncryptionEngine. That code calls getKey
 * without creation and calls createParameterSpec here to rebuild the GCM spec from the stored IV.
 */
package app.security

import android.annotation.TargetApi
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties

import java.security.KeyStore
import java.security.spec.AlgorithmParameterSpec

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import app.security.Encryptor.EncryptedData
import javax.crypto.spec.GCMParameterSpec

/**
 * KeyGenParameterSpec and the Keystore AES key generator need API 23.
 */
@TargetApi(23)
class AndroidKeyStoreEngine : EncryptionEngine() {

    /**
     * The keystore must be loaded before any alias lookup.
     */
    private val androidKeyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

    override fun getKey(alias: String, createIfMissing: Boolean): SecretKey {
        return if (androidKeyStore.containsAlias(alias)) {
            (androidKeyStore.getEntry(alias, null) as KeyStore.SecretKeyEntry).secretKey
        } else if (createIfMissing) {
            with(
                KeyGenerator
                    .getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
            ) {
                // The key is limited to GCM with no padding, which matches the inherited
                // "AES/GCM/NoPadding" transformation.
                init(
                    KeyGenParameterSpec
                        .Builder(
                            alias,
                            KeyProperties.PURPOSE_DECRYPT or KeyProperties
                                .PURPOSE_ENCRYPT
                        )
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build()
                )
                generateKey()
            }
        } else {
            // Reached only when createIfMissing is false, as in decrypt, which catches this and
            // returns null.
            throw IllegalArgumentException("No key was found for the given alias")
        }
    }

    override fun createParameterSpec(iv: ByteArray?): AlgorithmParameterSpec {
        // 128 is the GCM authentication tag length in bits.
        return GCMParameterSpec(128, iv)
    }

    override fun encrypt(keyAlias: String, plainText: String): EncryptedData {
        val key = getKey(keyAlias, true)
        val cipher = Cipher.getInstance(transformation)
        // No IV is passed, so the cipher makes its own IV, which is read back through cipher.iv
        // and stored with the ciphertext.
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val encrypted = cipher.doFinal(plainText.toByteArray(charset))
        return EncryptedData(encrypted, cipher.iv)
    }

}
