/*
 * Extracts the text of a tag's first NDEF record and holds the adapter and registration-scan state
 * that NfcPresenter reads and writes; any absent step yields an empty string.
 */
package network.xyo.coin.nfc

import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import network.xyo.coin.util.info
import kotlin.text.Charsets

class NfcModel {

    var adapter: NfcAdapter? = null

    /**
     * Set by NfcPresenter to send the next scan to card registration, and cleared by that scan or
     * a cancel.
     */
    var scanningForNfcRegistration = false

    var scanningForNfcRegistrationInviteUrl = ""

    // convert from byte array to text string
    fun getRecordFromTag(tag: Tag): String {
        try {
            val ndef = Ndef.get(tag) ?: return ""
            val ndefMessage = ndef.getCachedNdefMessage() ?: return ""
            info("got ndef message")
            val records = ndefMessage.getRecords() ?: return ""
            info("got ndef records")
            // Empty records or an empty payload throw here or below; the catch logs it and the
            // method returns an empty string.
            val ndefRecord = records[0]
            val payload = ndefRecord.getPayload() ?: return ""
            // skip the leading status byte
            return String(payload, 1, payload.size - 1, Charsets.US_ASCII)
        } catch (e: Exception) {
            info("getRecordFromTag exception: $e")
        }

        return ""
    }
}
