/*
 * Sends GET and POST requests to the base URL from getBaseUrl(context) plus a path, and reports
 * each completed exchange as a local network_event broadcast. The static httpGet and httpPost go
 * through the provider field, cast to DefaultHttpProvider. GET uses a Firebase-instrumented
 * HttpsURLConnection, while POST uses a shared OkHttpClient wrapped by FirebasePerfOkHttpClient,
 * both limited to 20 seconds. Both paths add the common headers through HttpHeaders before
 * sending. Results come back as an HttpResponse holding the status code, or 99 when network access
 * is restricted, or -1 when a caught exception ends the request.
 */
package com.gallevo.sdk.detection

import android.content.Context
import android.content.Intent
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.gallevo.sdk.utilities.AppCapabilityUtil
import com.gallevo.sdk.utilities.Clock
import com.gallevo.sdk.utilities.DriveSdkUtil
import com.gallevo.sdk.utilities.HTTPHelperFunctions
import com.gallevo.sdk.utilities.HttpResponse
import com.gallevo.sdk.utilities.Logger
import com.gallevo.sdk.utilities.NetworkUtils
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody

class HttpUtils {
  companion object {
    /**
     * HttpProvider declares no methods, so both static methods cast this field to
     * DefaultHttpProvider to reach get and post.
     */
    private var provider: HttpProvider = HttpUtils.DefaultHttpProvider()

    @JvmStatic
    fun httpGet(
        context: Context,
        dataType: String,
        additionalURL: String,
        headers: Headers?
    ): HttpResponse {
      return (provider as HttpUtils.DefaultHttpProvider).get(
          context,
          dataType,
          additionalURL,
          null
      )
    }

    @JvmStatic
    fun httpPost(
        context: Context,
        dataType: String,
        additionalURL: String,
        payload: String,
        numRecords: Int
    ): HttpResponse {
      return (provider as HttpUtils.DefaultHttpProvider).post(
          context,
          dataType,
          additionalURL,
          payload,
          numRecords
      )
    }
  }

  interface HttpProvider

  class DefaultHttpProvider : HttpProvider {
    /**
     * One client per provider instance is reused by every post call; the connect, read and
     * whole-call limits are each 20000 ms (20 s).
     */
    private val client = OkHttpClient().newBuilder()
        .connectTimeout(
            20000L,
            TimeUnit.MILLISECONDS,
        ).readTimeout(
            20000L,
            TimeUnit.MILLISECONDS,
        ).callTimeout(20000L, TimeUnit.MILLISECONDS)
        .build()

    operator fun get(
        context: Context,
        dataType: String,
        additionalURL: String,
        headers: Headers?
    ): HttpResponse {
      // Restricted network access short-circuits with status 99 and no body before any connection
      // is opened, so no network event is broadcast.
      return if (AppCapabilityUtil.isNetworkAccessRestricted(context)) {
        HttpResponse(99, null, null)
      } else {
        var connection: HttpsURLConnection? = null
        try {
          // The path is concatenated directly onto the base URL, with no separator added.
          val url = URL(getBaseUrl(context) + additionalURL)
          val startTimeMillis = Clock.now()
          connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpsURLConnection
          HttpUtils.HttpHeaders.addHeaders(context, connection, headers)
          connection.connectTimeout = 20000
          connection.readTimeout = 20000
          // Reading responseCode sends the request and waits for the status line. The measured
          // duration therefore covers connecting and the response headers, but not the body read
          // that follows.
          val statusCode = connection.responseCode
          val totalDurationMillis = Clock.now() - startTimeMillis
          // Error statuses still yield a body, because readResponseBody falls back to the error
          // stream.
          val data = readResponseBody(connection)
          val dataLengthBytes = data.size
          Logger.info(
              "HttpUtils\$DefaultHttpProvider",
              "get",
              "From HTTP GET connection: code=$statusCode length=${data.size} dataType= $dataType",
          )
          // Success for the event means exactly 200 or 202, so other 2xx codes count as failures
          // here. The returned HttpResponse still carries the real code.
          sendNetworkEvent(
              context,
              dataType,
              statusCode == 200 || statusCode == 202,
              totalDurationMillis,
              dataLengthBytes.toLong(),
          )
          HttpResponse(statusCode, data, null)
        } catch (e: IOException) {
          val errorMsg = e.toString()
          Logger.info("HttpUtils\$DefaultHttpProvider", "get", "HTTP GET Error=$errorMsg")
          HttpResponse(-1, null, null)
        } catch (e: IllegalStateException) {
          // An IllegalStateException also maps to -1, but without a log line or a network event.
          HttpResponse(-1, null, null)
        } finally {
          // Runs on every path once a connection exists, failures included, so the connection is
          // always released.
          connection?.disconnect()
        }
      }
    }

    fun post(
        context: Context,
        dataType: String,
        additionalURL: String,
        payload: String,
        numRecords: Int
    ): HttpResponse {
      if (AppCapabilityUtil.isNetworkAccessRestricted(context)) {
        return HttpResponse(99, null, null)
      }

      // Timing starts before the body and request are built, so the reported duration includes
      // that setup as well as the network call.
      val startTimeMillis = Clock.now()
      val JSON =
          "application/json; charset=utf-8".toMediaTypeOrNull()
      val body = payload.toRequestBody(JSON)
      var response: Response? = null
      try {
        val url = URL(getBaseUrl(context) + additionalURL)
        val request = Request.Builder()
            .url(url)
            .post(body)
        // Only the common headers are added on the POST path, because it has no extra-headers
        // parameter.
        HttpUtils.HttpHeaders.addHeaders(context, request)
        val res = request.build()
        // Blocks the calling thread until a response arrives or the 20 s call timeout fires; a
        // timeout surfaces as an IOException.
        response = FirebasePerfOkHttpClient.execute(client.newCall(res))
        val totalDurationMillis = Clock.now() - startTimeMillis
        Logger.debug("HttpUtils\$DefaultHttpProvider", "post", "Payload = %s", payload)
        // The reported length counts the request as UTF-8 bytes, and the response size is added
        // below. For example, a 120-byte payload with a 30-byte reply reports 150.
        var dataLengthBytes = payload.toByteArray(StandardCharsets.UTF_8).size
        val statusCode = response.code
        val responseBody: ResponseBody? = response.body

        if (responseBody != null) {
          val bis = BufferedInputStream(responseBody.byteStream())
          // A failed body read is treated as an empty body rather than a failed request, so the
          // status code and the network event still go out.
          val data: ByteArray = try {
            DriveSdkUtil.readStreamAsBytes(bis)
          } catch (e: IOException) {
            ByteArray(0)
          }

          dataLengthBytes += data.size
          Logger.info(
              "HttpUtils\$DefaultHttpProvider",
              "post",
              "From HTTP POST connection: code=" + statusCode + " length=" + data.size
                  + " dataType= " + dataType,
          )

          sendNetworkEvent(
              context,
              dataType,
              statusCode == 200 || statusCode == 202,
              totalDurationMillis,
              dataLengthBytes.toLong(),
          )

          return HttpResponse(statusCode, data, null)
        } else {
          // Without a body object no network event is sent, and only the status code is returned.
          Logger.info(
              "HttpUtils\$DefaultHttpProvider",
              "post",
              "HTTP POST Error=  response body is null  dataType= "
                  + dataType,
          )

          return HttpResponse(statusCode, null, null)
        }
      } catch (e: IOException) {
        val errorMsg = e.toString()
        Logger.info("HttpUtils\$DefaultHttpProvider", "post", "HTTP POST Error=$errorMsg dataType= $dataType")
        return HttpResponse(-1, null, null)
      } finally {
        // Closing the response on every path releases its body stream and connection back to the
        // client.
        response?.close()
      }
    }

    /**
     * Successful responses are read from inputStream. For error statuses getInputStream throws and
     * errorStream is used instead. That stream can be null when there is no body, which yields an
     * empty array.
     */
    private fun readResponseBody(connection: HttpsURLConnection): ByteArray {
      var inputStream: InputStream? = null
      try {
        inputStream = connection.inputStream
      } catch (e: IOException) {
        inputStream = connection.errorStream
      }
      if (inputStream == null) {
        return ByteArray(0)
      }
      val bis = BufferedInputStream(inputStream)
      return try {
        DriveSdkUtil.readStreamAsBytes(bis)
      } catch (e: IOException) {
        ByteArray(0)
      }
    }

    /**
     * Packs the exchange into a ParcelableState (type, success, whether the network is unmetered,
     * bytes, duration) and sends it locally under both the action and the extra key network_event.
     */
    private fun sendNetworkEvent(
        context: Context,
        dataType: String,
        success: Boolean,
        tripTimeMillisec: Long,
        dataLengthBytes: Long,
    ) {
      val networkEvent = ParcelableState(
          dataType,
          success,
          NetworkUtils.isUnmetered(context),
          dataLengthBytes,
          tripTimeMillisec,
      )
      val intent = Intent()
      intent.action = "network_event"
      intent.putExtra("network_event", networkEvent)
      LocalBroadcaster.getInstance(context).sendBroadcast(intent)
    }
  }

  object HttpHeaders {
    @JvmStatic
    fun addHeaders(context: Context, connection: HttpsURLConnection, headers: Headers?) {
      val headerMap = HTTPHelperFunctions.getCommonHttpHeaders(context)
      for (key in headerMap.keys) {
        connection.setRequestProperty(key, headerMap[key])
      }

      // adding extra headers
      if (headers != null) {
        for (i in 0 until headers.size) {
          connection.setRequestProperty(headers.name(i), headers.value(i))
        }
      }
    }

    @JvmStatic
    fun addHeaders(context: Context, builder: Request.Builder) {
      val headerMap = HTTPHelperFunctions.getCommonHttpHeaders(context)
      for (key in headerMap.keys) {
        headerMap[key]?.let { builder.addHeader(key, it) }
      }
    }
  }
}
