// Stand-in for the app-store install-referrer client that AppsFlyer loads when it starts (not served
// by Maven Central): this device has no such store, so the connection answers "not supported".
package com.miui.referrer.api

import android.content.Context

interface GetAppsReferrerStateListener {
    fun onGetAppsReferrerSetupFinished(responseCode: Int)
    fun onGetAppsServiceDisconnected() {}
}

class GetAppsReferrerDetails(
    val installReferrer: String,
    val referrerClickTimestampSeconds: Long,
    val installBeginTimestampSeconds: Long,
    val referrerClickTimestampServerSeconds: Long,
    val installBeginTimestampServerSeconds: Long,
    val installVersion: String
)

class GetAppsReferrerClient private constructor(private val context: Context) {
    private var ready = false

    fun isReady() = ready

    fun startConnection(listener: GetAppsReferrerStateListener) {
        ready = false
        listener.onGetAppsReferrerSetupFinished(FEATURE_NOT_SUPPORTED)
    }

    fun endConnection() {
        ready = false
    }

    fun getInstallReferrer(): GetAppsReferrerDetails = throw IllegalStateException("Not connected to the referrer service")

    class Builder internal constructor(private val context: Context) {
        fun build() = GetAppsReferrerClient(context)
    }

    companion object {
        const val OK = 0
        const val SERVICE_UNAVAILABLE = 1
        const val FEATURE_NOT_SUPPORTED = 2

        fun newBuilder(context: Context) = Builder(context)
    }
}
