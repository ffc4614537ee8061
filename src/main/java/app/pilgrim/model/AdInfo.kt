/*
 * Holds the advertising id and limit-ad-tracking flag, cached once per process in the companion.
 * load fills the cache from stored preferences, and refreshAsync fetches fresh values from Google
 * Play services on a background thread, then caches and persists them through a0.a.
 */
package app.pilgrim.model

import android.content.Context
import com.ixtaren.internal.pilgrim.a0
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

data class AdInfo(val adId: String, val isLimitAdTrackingEnabled: Boolean) {

    companion object AdInfoLoader {
        /**
         * Shared by load and the refresh thread, which may replace it at any time.
         */
        private var instance: AdInfo? = null

        @JvmStatic
        fun load(sdkPreferences: a0): AdInfo? {
            // Preferences are read only while nothing is cached. If no id is stored, this returns
            // null and the next call tries again.
            if (instance == null) {
                val adId = sdkPreferences.b().getString("pilgrimsdk_ad_id", null)
                if (adId != null) {
                    val isLimitAdTrackingEnabled =
                            sdkPreferences.b().getBoolean("pilgrimsdk_is_ad_tracking_enabled", false)
                    instance = AdInfo(adId, isLimitAdTrackingEnabled)
                }
            }
            return instance
        }

        @JvmStatic
        fun refreshAsync(context: Context, sdkPreferences: a0) {
            // Runs on a new thread because getAdvertisingIdInfo blocks. A null result leaves the
            // cache and preferences unchanged.
            val thread = Thread(Runnable {
                val info = fetchAdvertisingInfo(context)
                if (info != null) {
                    instance = AdInfo(info.id, info.isLimitAdTrackingEnabled)
                    instance!!.writePreferences(sdkPreferences)
                }
            })

            thread.start()
        }

        private fun fetchAdvertisingInfo(context: Context): AdvertisingIdClient.Info? {
            try {
                // Returns null unless Play services report SUCCESS; any exception during the check
                // or the fetch also yields null.
                val status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
                return if (status == ConnectionResult.SUCCESS) {
                    AdvertisingIdClient.getAdvertisingIdInfo(context)
                } else {
                    null
                }
            } catch (e: Exception) {
                // It either means that Google Play services are not available
                // or this library is not used.
                return null
            }

        }
    }

    private fun writePreferences(prefs: a0) {
        prefs.a(this)
    }

}
