package com.dortelio.pixel

import android.content.Context
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

/** A scope running on its own pool of the given number of threads (1 keeps its work in order). */
fun newCoroutineScope(threads: Int): CoroutineScope =
    CoroutineScope(SupervisorJob() + Executors.newFixedThreadPool(threads) { r -> Thread(r, "XyPixel").apply { isDaemon = true } }.asCoroutineDispatcher())

/**
 * Null in gives null out. Otherwise it returns the 16-byte MD5 digest of the text's UTF-8 bytes.
 */
fun md5(value: String?): ByteArray? = value?.let { MessageDigest.getInstance("MD5").digest(it.toByteArray()) }

/**
 * Two lower-case hex digits per byte: bytes 0x0a and 0xff give "0aff".
 */
fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }

/** A client id made once per install and kept in the app's preferences. */
class XyUniqueUserId(private val context: Context) {
    fun getId(): String {
        // The id survives restarts. Clearing the app's data loses it, and the next call makes a
        // new one.
        val prefs = context.getSharedPreferences("xy_pixel", Context.MODE_PRIVATE)
        return prefs.getString("cid", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("cid", it).apply() }
    }
}
