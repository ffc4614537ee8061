package com.ixtaren.internal.pilgrim

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import app.security.Encryptor
import org.json.JSONObject

/**
 * The SDK's own preferences file: geofence fetch state and the raw keys of the legacy
 * encryption engine.
 */
class PilgrimPrefs(context: Context) : Encryptor.KeyStoreHandle {

    /**
     * Uses the application context, so this process-wide instance holds no short-lived context.
     */
    private val prefs: SharedPreferences =
            context.applicationContext.getSharedPreferences("pilgrimsdk", Context.MODE_PRIVATE)

    fun sharedPreferences(): SharedPreferences = prefs

    /**
     * Stored Base64 without line breaks under pilgrimsdk_key_ plus the alias. Reads null when
     * absent.
     */
    fun getEncryptionKey(alias: String): ByteArray? =
            prefs.getString("pilgrimsdk_key_$alias", null)?.let { Base64.decode(it, Base64.NO_WRAP) }

    fun saveEncryptionKey(alias: String, key: ByteArray) {
        // apply() writes to disk in the background, while the in-memory value changes at once.
        prefs.edit().putString("pilgrimsdk_key_$alias", Base64.encodeToString(key, Base64.NO_WRAP)).apply()
    }

    fun setGeofenceArea(area: String?) {
        // A null area removes the key.
        prefs.edit().putString("geofence_area", area).apply()
    }

    fun putLastGeofencesFetchTimestamp(timestamp: Long?) {
        // A null timestamp removes the key rather than storing a placeholder.
        prefs.edit().apply { if (timestamp == null) remove("geofence_fetch_timestamp") else putLong("geofence_fetch_timestamp", timestamp) }.apply()
    }

    fun putLastTimeDeletedOldGeofences(deleted: Boolean) {
        prefs.edit().putBoolean("geofence_deleted_old", deleted).apply()
    }

    fun putLastEtagGeofenceFetched(etag: String?) {
        prefs.edit().putString("geofence_checksum", etag).apply()
    }

    fun setLastStillSailingTime(time: Long) {
        prefs.edit().putLong("pilgrimsdk_last_still_sailing", time).apply()
    }

    /**
     * Reads 0 until the first still-sailing time is recorded.
     */
    fun lastStillSailingTime(): Long = prefs.getLong("pilgrimsdk_last_still_sailing", 0L)

    fun setFailedUserStateRequestRetries(retries: Int) {
        prefs.edit().putInt("pilgrimsdk_failed_user_state_request_retries", retries).apply()
    }

    fun setFailedUserStateRequestSubmitTime(time: Long) {
        prefs.edit().putLong("pilgrimsdk_failed_user_state_request_submit_time", time).apply()
    }

    fun setUserStateMetadata(metadata: JSONObject) {
        prefs.edit().putString("pilgrimsdk_user_state_metadata", metadata.toString()).apply()
    }

    companion object {
        @Volatile
        private var instance: PilgrimPrefs? = null

        /**
         * Null until init has run.
         */
        @JvmStatic
        fun getInstance(): PilgrimPrefs? = instance

        /**
         * Double-checked: only the first init's context is used, and later calls return that
         * instance.
         */
        @JvmStatic
        fun init(context: Context): PilgrimPrefs =
                instance ?: synchronized(this) { instance ?: PilgrimPrefs(context).also { instance = it } }
    }
}
