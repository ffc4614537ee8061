/*
 * Defines how a string is encrypted under a key alias, returning the ciphertext together with its
 * IV.
 */
package app.security

interface Encryptor {

    // Storage for raw key bytes.
    interface KeyStoreHandle

    fun encrypt(keyAlias: String, plainText: String): EncryptedData

    /**
     * equals and hashCode compare array contents, because the data class defaults would compare
     * array identity.
     */
    data class EncryptedData(val data: ByteArray, val iv: ByteArray) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as EncryptedData

            if (!data.contentEquals(other.data)) return false
            if (!iv.contentEquals(other.iv)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = data.contentHashCode()
            result = 31 * result + iv.contentHashCode()
            return result
        }
    }

}
