/*
 * Builds user events that carry the configured identity fields, holds them in an in-memory queue
 * and posts them as one JSON array over HTTP. pushAsync builds an event, raises the pending count
 * and queues it, then may call flushAsync. flushAsync drains the whole queue, sends it, and either
 * moves the count from pending to sent or puts the events back for a later flush. The queue and
 * both counters are changed inside queueContext, while fire-and-forget work runs in pixelContext.
 * The chained setters affect only events built after they are called.
 */
package com.dortelio.pixel

import android.content.Context
import android.util.Log
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import java.io.IOException
import java.security.NoSuchAlgorithmException
import java.util.PriorityQueue
import kotlin.concurrent.thread
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class XyPixel(context: Context, private val pixelId: String, private val maxQueueLength: Int = 20) {

    private var cid: String? = XyUniqueUserId(context).getId()
    private var emailHash: String? = null
    /**
     * Counts events queued or in flight; it drops only after a successful send, so events put back
     * after a failure still count toward maxQueueLength.
     */
    var pending = 0
        private set
    var sent = 0
        private set
    private var apiUrl = "https://pixel.example/t/event/queue"
    private val queueContext = newCoroutineScope(1)
    private val pixelContext = newCoroutineScope(1)
    /**
     * The 25 is only the starting capacity; the real limit is the pending check in pushAsync.
     */
    private val queue: PriorityQueue<XyUserEvent> = PriorityQueue(25)
    private var uid: String? = null
    private var utmFields: XyUtmFields? = null
    private val userFields = mutableMapOf<String, String>()

    class QueueFullException : Exception("Pixel queue full")

    companion object {
        val MEDIA_TYPE_JSON: MediaType = "application/json; charset=utf-8".toMediaType()
    }

    private val client = OkHttpClient()

    @ObsoleteCoroutinesApi
    fun close() {
        // Only pixelContext is cancelled, which stops work started by flush and push; queueContext
        // is left as is.
        pixelContext.cancel()
    }

    /**
     * Returns false only for a non-success HTTP response; after an IOException the events are
     * logged and requeued, but the result stays true.
     */
    suspend fun flushAsync(): Boolean {
        var ret = true
        // The queue is emptied before the request, so events pushed during the call wait for the
        // next flush.
        val events = getQueueAsArray()
        withContext(Dispatchers.IO) {
            if (events.isNotEmpty()) {
                val gson = Gson()
                val serializedEvents = gson.toJson(events)
                val body = serializedEvents.toRequestBody(MEDIA_TYPE_JSON)
                val request: Request = Request.Builder().url(apiUrl).post(body).build()
                try {
                    FirebasePerfOkHttpClient.execute(client.newCall(request)).use {
                        if (it.isSuccessful) {
                            withContext(queueContext.coroutineContext) {
                                sent += events.size
                                pending -= events.size
                            }
                        } else {
                            ret = false
                            // return events to queue to be automatically retried
                            withContext(queueContext.coroutineContext) {
                                // These events keep their pending count, so any later flush, such
                                // as an autoFlush push, retries them.
                                queue.addAll(events)
                            }
                        }
                    }
                } catch (e: IOException) {
                    Log.e("xypixel", e.message ?: e.toString())
                    withContext(queueContext.coroutineContext) {
                        queue.addAll(events)
                    }
                }
            }
        }
        return ret
    }

    private suspend fun getQueueAsArray(): Array<XyUserEvent> {
        var ret: Array<XyUserEvent>
        withContext(queueContext.coroutineContext) {
            // Copying and clearing in the same block means no event can be added between the two
            // steps and lost.
            ret = queue.toTypedArray()
            queue.clear()
        }
        return ret
    }

    fun userField(field: String, value: String? = null): XyPixel {
        if (value == null) {
            userFields.remove(field)
        } else {
            userFields[field] = value
        }
        return this
    }

    fun apiUrl(url: String): XyPixel {
        this.apiUrl = url
        return this
    }

    fun cid(value: String?): XyPixel {
        this.cid = value
        return this
    }

    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun email(value: String?): XyPixel {
        // The email is never stored, only its hex digest; if md5 gives null, the hash is cleared.
        emailHash = md5(value)?.toHex()
        return this
    }

    fun emailHash(value: String?): XyPixel {
        this.emailHash = value
        return this
    }

    fun flush() {
        pixelContext.launch {
            flushAsync()
        }
    }

    @DelicateCoroutinesApi
    @ObsoleteCoroutinesApi
    suspend fun pushAsync(eventName: String, fields: Map<String, String>? = null, autoFlush: Boolean = true) {
        // With the default 20, the twenty-first push throws even if earlier events are only
        // waiting for a retry.
        if (pending >= maxQueueLength) throw QueueFullException()
        // UTM fields travel as a one-element array, or as null when none are set.
        val fieldsArray = utmFields?.let { arrayOf(it) }
        val event = XyUserEvent(
            cid,
            System.currentTimeMillis(),
            emailHash,
            eventName,
            fields,
            userFields, // include userFields with individual event
            null,
            pixelId,
            null,
            uid,
            fieldsArray
        )
        withContext(queueContext.coroutineContext) { pending += 1 }
        withContext(queueContext.coroutineContext) { queue.add(event) }
        if (autoFlush) flushAsync()
    }

    /**
     * Returns at once. The launch goes into pixelContext rather than into runBlocking, so the new
     * thread does not wait for it, and errors such as QueueFullException never reach the caller.
     */
    fun push(eventName: String, fields: Map<String, String>? = null, autoFlush: Boolean = true) {
        thread {
            runBlocking {
                pixelContext.launch {
                    pushAsync(eventName, fields, autoFlush)
                }
            }
        }
    }

    fun uid(value: String?): XyPixel {
        this.uid = value
        return this
    }

    fun utmFields(value: XyUtmFields?): XyPixel {
        this.utmFields = value
        return this
    }
}
