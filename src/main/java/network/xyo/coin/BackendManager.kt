/*
 * Sends app commands to a backend over Volley, signing each call with the Firebase ID token of the
 * signed-in user. Most commands pass through backendRequest, which fetches the token and hands off
 * to volleyRequest; that method adds device fields, a body checksum header and the URL, then
 * queues the POST. The shared forceAuthToken flag starts true, drops to false after a token is
 * fetched, and goes back to true on any request error or on clearAuthToken, so the next fetch asks
 * Firebase for a fresh token. coinRequest wraps replies in CoinResponse, and getCustomToken runs
 * its own GET flow.
 */
package network.xyo.coin

import android.os.Build
import android.provider.Settings
import android.provider.Settings.Global.DEVELOPMENT_SETTINGS_ENABLED

import androidx.annotation.DrawableRes

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GetTokenResult

import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent

import org.json.JSONException
import org.json.JSONObject

object BackendManager {
  val instance: BackendManager = this
  /**
   * Built when the object is first used, so MainApplication.instance must already be set by then.
   */
  private val volleyQueue: RequestQueue = Volley.newRequestQueue(MainApplication.instance)
  /**
   * Stays false until checkDevMode runs; every body built after that reports the stored value as
   * osDevMode.
   */
  private var isDevMode = false
  private var forceAuthToken = true

  // checksum of the request body, sent in the X-Timestamp header
  private fun checksum(src: String): String {
    // Each character adds its 1-based position times its char code; for "ab" the sum grows by 1*97
    // + 2*98 = 293. Int overflow wraps silently.
    var seed = 0x8675309
    for ((idx: Int, char: Char) in src.withIndex()) {
      seed += (idx + 1) * char.toInt()
    }

    // A negative wrapped sum gives a hex string with a leading minus sign.
    return seed.toString(16)
  }

  fun applyDripTag(tag: String) {
    info("applyDripTag tag: $tag")
    Lumberjack.log(LogType.applyDripTag, mapOf("tag" to tag))
    val request = JSONObject()
    request.put("command", "applyDripTag")
    request.put("tag", tag)

    // The fixed tag lets backendCancel drop every pending applyDripTag call at once.
    backendRequest("BackendManagerApplyDripTag", request) { exception: Exception?, _: JSONObject? ->
      if (exception != null) {
        info("applyDripTag exception $exception")
      } else {
        info("applyDripTag complete")
      }
    }
  }

  /**
   * The callback gets exactly one of an exception or a reply, except when volleyRequest sees
   * status 555, which sends no callback.
   */
  fun backendRequest(
    tag: String,
    jsonRequest: JSONObject,
    callback: (Exception?, JSONObject?) -> Unit
  ) {
    try {
      // The try covers only currentUser!! and registering the listener, so with no signed-in user
      // the NullPointerException lands in the catch below. Code inside the listener runs later,
      // outside this try.
      FirebaseAuth
        .getInstance()
        .currentUser!!
        .getIdToken(forceAuthToken)
        .addOnCompleteListener(OnCompleteListener<GetTokenResult?> { task: Task<GetTokenResult?> ->
          if (task.isSuccessful) {
            // Later calls may reuse the cached token until an error sets the flag back to true.
            forceAuthToken = false
            val token = task.result!!.token!!
            volleyRequest(token, tag, jsonRequest, callback)
          } else {
            Lumberjack.logOneTimeEvent(LogType.errorRequestingToken)
            // The error is logged once, but the callback runs on every failure.
            callback(Exception("auth token error"), null)
          }
        })
    } catch (ex: Exception) {
      info("backendRequestException $ex")
      Lumberjack.log(LogType.backendRequestException, mapOf("exception" to ex))
      // Forces a fresh token on the next call after a failure.
      forceAuthToken = true
      callback(ex, null)
    }
  }

  /**
   * Skips Firebase auth: the token is blank, the tag is "checkin", and errors are only logged.
   */
  fun checkin(key: String, value: Any, once: Boolean) {
    try {
      val request = JSONObject()
      request.put("command", "checkin")
      request.put("id", MainApplication.deviceId)
      request.put("key", key)
      request.put("value", value)
      request.put("once", once)
      request.put("os", "android")
      request.put("osVersion", Build.VERSION.RELEASE)
      request.put("appVersion", MainApplication.currentVersionCode)

      // volleyRequest overwrites the os, osVersion and appVersion fields put above with the same
      // values.
      volleyRequest(
        "",
        "checkin",
        request,
        { exception: Exception?, _: JSONObject? ->
          if (exception != null) {
            info("checkin error $exception")
          } else {
            info("checkin sent key: $key value: $value once: $once")
          }
        }
      )
    } catch (ex: Exception) {
      info("checkin exception $ex")
    }
  }

  fun coinRequest(jsonRequest: JSONObject, callback: (CoinResponse) -> Unit) {
    val coinResponse = CoinResponse()
    // A millisecond timestamp tag, so two calls in the same millisecond share a tag for
    // cancelling.
    val tag = "tag${System.currentTimeMillis()}"
    val command: String = jsonRequest.optString("command", "unknown")
    // Each of the three branches fills coinResponse and then reaches the single callback below.
    backendRequest(
      tag,
      jsonRequest,
      { exception: Exception?, coreResponse: JSONObject? ->
        if (exception != null) {
          coinResponse.success = false
          coinResponse.exception = exception
          coinResponse.message = "Invalid server response try again later"

          info("coinRequest command: ${command} exception: ${exception}")
        } else if (coreResponse != null) {
          coinResponse.response = coreResponse
          coinResponse.success = coreResponse.optBoolean("success", false)
          coinResponse.message = coreResponse.optString("message", "")

          // Makes sure a failed reply always carries a message, so alert never shows an empty one.
          if (!coinResponse.success && coinResponse.message == "") {
            info("coinRequest command: ${command} success is false and message is blank")
            coinResponse.message = "System error try again later"
          }
        } else {
          // Reached only if no exception was given and the reply is null.
          coinResponse.success = false
          coinResponse.message = "Invalid server response try again later"

          info(
            "coinRequest command: $command response is blank"
          )
        }

        callback(coinResponse)
      })
  }

  /**
   * Only the "ring" command goes to the separate ring URL; a missing command goes to the
   * production URL.
   */
  @Throws(JSONException::class)
  fun firebaseFunctionUrl(jsonRequest: JSONObject): String {
    return if (jsonRequest.has("command") && jsonRequest.getString("command") == "ring") {
      MainApplication.settings.urlRing
    } else {
      MainApplication.settings.urlProd
    }
  }

  /**
   * Passes the custom token on success, and an empty string for every failure: no token field, a
   * Volley error, a Firebase error, or an exception.
   */
  fun getCustomToken(callback: (String) -> Unit) {
    try {
      FirebaseAuth
        .getInstance()
        .currentUser!!
        .getIdToken(forceAuthToken)
        .addOnCompleteListener(
          (OnCompleteListener { task: Task<GetTokenResult> ->
            if (task.isSuccessful) {
              val token = task.result!!.token!!
              info("getCustomToken token received")

              // The ID token is sent only in the X-Auth-Token header, not in a body.
              var request: JsonObjectRequest? = object : JsonObjectRequest(
                com.android.volley.Request.Method.GET,
                MainApplication.settings.urlCustomToken,
                null,
                { response: JSONObject ->
                  info("Got custom token response")
                  if (response.has("customToken")) {
                    val customToken = response.getString("customToken")
                    callback(customToken)
                  } else {
                    callback("")
                  }

                },
                { error: VolleyError? ->
                  info("getCustomToken volley error $error")
                  callback("")
                }
              ) {
                override fun getHeaders(): MutableMap<String, String> {
                  val map: HashMap<String, String> = HashMap()
                  map["X-Auth-Token"] = token
                  return map
                }
              }
              request!!.tag = "GetCustomToken"
              // 10-second timeout with Volley's default retry count and backoff.
              request!!.retryPolicy = DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
              )
              volleyQueue.add(request)
            } else {
              info("getCustomToken auth token error")
              callback("")
            }
          })
        )
    } catch (ex: Exception) {
      info("getCustomToken exception $ex")
      callback("")
    }
  }

  fun recordDripEvent(action: String, source: String, product: String, value: Int) {
    info("recordDripEvent action: $action source: $source product: $product value: $value")
    Lumberjack.log(
      LogType.recordDripEvent,
      mapOf("action" to action, "source" to source, "product" to product, "value" to value)
    )
    val request = JSONObject()
    request.put("command", "recordDripEvent")
    request.put("action", action)
    request.put("source", source)
    request.put("product", product)
    request.put("value", value)

    // The fixed tag lets backendCancel drop pending recordDripEvent calls.
    backendRequest("BackendManagerRecordDripEvent", request) { exception: Exception?, _: JSONObject? ->
      if (exception != null) {
        info("recordDripEvent exception $exception")
      } else {
        info("recordDripEvent complete")
      }
    }
  }

  @Throws(JSONException::class)
  fun removeDripTag(tag: String) {
    info("removeDripTag tag: $tag")
    Lumberjack.log(LogType.removeDripTag, mapOf("tag" to tag))
    val request = JSONObject()
    request.put("command", "removeDripTag")
    request.put("tag", tag)

    backendRequest(
      "BackendManagerRemoveDripTag",
      request
    ) { exception: Exception?, _: JSONObject? ->
      if (exception != null) {
        info("removeDripTag exception $exception")
      } else {
        info("removeDripTag complete")
      }
    }
  }

  /**
   * Changes the caller's jsonRequest in place, adding the fields below to it.
   */
  fun volleyRequest(
    token: String,
    tag: String,
    jsonRequest: JSONObject,
    callback: (Exception?, JSONObject?) -> Unit
  ) {
    // All fields must be in place before the checksum is taken; a field added afterwards would
    // leave the X-Timestamp header not matching the body sent.
    jsonRequest.put("uid", MainApplication.uid)
    jsonRequest.put("os", "android")
    jsonRequest.put("osVersion", Build.VERSION.RELEASE)
    jsonRequest.put("appVersion", MainApplication.currentVersionCode)
    jsonRequest.put("deviceId", MainApplication.deviceId)
    jsonRequest.put("appInstallDate", MainApplication.installEpoch)
    // Seconds since the epoch, cut to an Int.
    jsonRequest.put("clientEpoch", (System.currentTimeMillis() / 1000).toInt())
    jsonRequest.put("osDevMode", isDevMode)
    jsonRequest.put("countryCode", MainApplication.countryCode)
    // For checkin this is an empty string.
    jsonRequest.put("token", token)

    // Computed from the same toString output that JsonObjectRequest sends as its body.
    val checksum = checksum(jsonRequest.toString())
    val backendUrl = firebaseFunctionUrl(jsonRequest)

    val request: Request<*> = object : JsonObjectRequest(
      Request.Method.POST,
      backendUrl,
      jsonRequest,
      { jsonObjectResponse: JSONObject ->
        callback(null, jsonObjectResponse)
      },
      { error: VolleyError? ->
        forceAuthToken = true
        // Any error response, null or not, has already set forceAuthToken back to true.
        if (error == null) {
          info("volleyRequest error null")
          info("url $backendUrl")
          callback(Exception("request error"), null)
        } else {
          info("volleyRequest error http status code ${error.networkResponse?.statusCode}")
          info("url $backendUrl")

          // status 555 means the backend is in maintenance mode
          if (error.networkResponse?.statusCode == 555) {
            info("Maintenence mode")
            sendEvent(CoinEvent.MaintenanceMode())
          } else {
            // Other errors reach the callback; in the maintenance case only the event is sent.
            callback(error, null)
          }
        }
      }
    ) {
      // Runs when Volley sends the request and reuses the checksum captured above.
      override fun getHeaders(): Map<String, String> {
        val headers = hashMapOf(
          "Content-Type" to "application/json"
        )

        headers["X-Timestamp"] = checksum; return headers
      }
    }

    // Callers cancel by this tag through backendCancel.
    request.tag = tag
    // 30-second timeout, longer than the custom token request.
    request.retryPolicy = DefaultRetryPolicy(
      30000,
      DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
      DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
    )

    volleyQueue.add(request)
  }

  /**
   * Shows coinResponse.message; an imageResource of 0 means no image was given.
   */
  fun alert(
    coinResponse: CoinResponse,
    title: String = "ERROR",
    button: String = "Okay",
    @DrawableRes imageResource: Int = 0
  ) {
    sendEvent(CoinEvent.GenericAlert(title, coinResponse.message, button, imageResource))
  }

  /**
   * Only requests still in the queue are cancelled; if a request is cancelled before its response
   * is delivered, its callback is not called.
   */
  fun backendCancel(tag: String) {
    volleyQueue.cancelAll(tag)
  }

  /**
   * Reads the setting from Settings.Secure using the Global setting name; it should run before
   * requests so that osDevMode is current.
   */
  fun checkDevMode() {
    try {
      val state: Int = Settings.Secure.getInt(
        MainApplication.instance.applicationContext.contentResolver,
        DEVELOPMENT_SETTINGS_ENABLED, 0
      )
      // If the read throws, the last stored value is kept.
      isDevMode = state != 0
    } catch (ex: Exception) {
      //noop
    }
  }

  /**
   * The next backendRequest or getCustomToken call fetches a fresh ID token.
   */
  fun clearAuthToken() {
    forceAuthToken = true
  }
}
