package com.ixtaren.internal.util

import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

object GzipUtils {
    /** The UTF-8 bytes of the text, gzipped; null if compressing fails. */
    @JvmStatic
    fun compress(text: String): ByteArray? = try {
        val out = ByteArrayOutputStream()
        // use closes the gzip stream, which writes its trailer before the bytes are read out.
        GZIPOutputStream(out).use { it.write(text.toByteArray(Charsets.UTF_8)) }
        out.toByteArray()
    } catch (e: Exception) {
        null
    }
}
