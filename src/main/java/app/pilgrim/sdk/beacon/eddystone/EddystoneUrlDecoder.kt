package app.pilgrim.sdk.beacon.eddystone

/** Expands an Eddystone-URL frame's compressed URL (scheme byte, then text with expansion codes). */
object EddystoneUrlDecoder {
    /**
     * The first byte indexes this array. Values 0 to 3 pick a prefix, and 4 and up make decode
     * return null.
     */
    private val schemes = arrayOf("http://www.", "https://www.", "http://", "https://")
    /**
     * Codes 0 to 13 expand to these texts. Bytes from 14 up are appended as the character of that
     * value.
     */
    private val expansions = arrayOf(".com/", ".org/", ".edu/", ".net/", ".info/", ".biz/", ".gov/",
            ".com", ".org", ".edu", ".net", ".info", ".biz", ".gov")

    /** Null for an empty frame or an unknown scheme byte. */
    @JvmStatic
    fun decode(bytes: ByteArray?): String? {
        if (bytes == null || bytes.isEmpty()) return null
        val scheme = bytes[0].toInt() and 0xff
        if (scheme >= schemes.size) return null
        // For example, bytes 3, 'x', 8 give the prefix at 3, then "x", then ".org".
        val url = StringBuilder(schemes[scheme])
        for (i in 1 until bytes.size) {
            val b = bytes[i].toInt() and 0xff
            if (b < expansions.size) url.append(expansions[b]) else url.append(b.toChar())
        }
        return url.toString()
    }
}
