package com.ixtaren.internal.network

import com.ixtaren.internal.api.Fson
import com.ixtaren.internal.network.request.Request
import com.google.gson.reflect.TypeToken
import pilgrim.sdk.core.errors.RequestException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Sends requests to the SDK's server as form POSTs signed with the consumer's client id and
 * secret. A refused consumer (401/403) throws IllegalAccessException, any other failure
 * RequestException.
 */
class RequestExecutor(
    private val serverUrl: () -> String,
    private val clientId: String,
    private val clientSecret: String
) {

    /** The answer of one request. */
    class RequestResult<T>(private val response: T?) {
        fun actualResponse(): T? = response
        fun result(): T? = response
    }

    /**
     * The same call as submitBlocking, and it blocks too.
     */
    fun <T> submit(request: Request<T>): RequestResult<T> = submitBlocking(request)

    fun <T> submitBlocking(request: Request<T>): RequestResult<T> {
        // The credentials are added last, so they replace request fields of the same name.
        val fields = request.params + mapOf("client_id" to clientId, "client_secret" to clientSecret)
        // Null fields are left out. A null checksum sends only ll, llAcc and the credentials.
        val body = fields.filterValues { it != null }
                .map { (k, v) -> URLEncoder.encode(k, "UTF-8") + "=" + URLEncoder.encode(v, "UTF-8") }
                .joinToString("&")
        val connection = try {
            // A trailing slash on the server URL is dropped, so the path joins with exactly one
            // slash.
            URL(serverUrl().trimEnd('/') + "/" + request.path).openConnection() as HttpURLConnection
        } catch (e: IOException) {
            throw RequestException("Cannot reach the server", 0, e)
        }
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = 15_000
            connection.readTimeout = 15_000
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            val status = connection.responseCode
            // Checked before the general range, so a refused consumer raises
            // IllegalAccessException and not RequestException.
            if (status == 401 || status == 403) {
                throw IllegalAccessException("The consumer is not authorized (HTTP $status)")
            }
            if (status !in 200..299) {
                throw RequestException("Request ${request.path} failed with HTTP $status", status)
            }
            val text = connection.inputStream.bufferedReader().use { it.readText() }
            return RequestResult(Fson.fromJson(text, TypeToken.get(request.responseType)))
        } catch (e: IOException) {
            throw RequestException("Request ${request.path} failed", 0, e)
        } finally {
            // Runs on every path, including the throws above.
            connection.disconnect()
        }
    }
}
