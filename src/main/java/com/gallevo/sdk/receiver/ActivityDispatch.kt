/*
 * Routes a newly recognized activity into the SDK. It decides whether automatic drive detection
 * applies, sends the activity as a local broadcast, and records it in the shared state store.
 * Writes to the store are made on the callback dispatcher's looper. If the caller is already on
 * that looper the write happens at once; otherwise it is posted there.
 */
package com.gallevo.sdk.receiver

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.annotation.AnyThread
import com.gallevo.sdk.GallevoDriveDetectionMode
import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers
import com.gallevo.sdk.data.RecognizedActivity
import com.gallevo.sdk.detection.ActivityType
import com.gallevo.sdk.detection.CallbackDispatcher
import com.gallevo.sdk.detection.LocalBroadcaster
import com.gallevo.sdk.detection.GallevoCore
import com.gallevo.sdk.detection.GallevoImpl

object ActivityDispatch {
    /**
     * Checks if auto detection is on and the SDK config contains the default activity type.
     */
    @JvmStatic
    @AnyThread
    fun isAutoDetectionOn(preferences: GallevoCore): Boolean {
        // Both conditions must hold, so a mode of AUTO_ON still returns false when the SDK config
        // lacks ActivityType.Default.
        return preferences.driveDetectionMode == GallevoDriveDetectionMode.AUTO_ON &&
                SdkConfigHelpers.containsActivityType(
                    preferences.sdkConfig,
                    ActivityType.Default
                )
    }

    @JvmStatic
    fun broadcastActivity(context: Context, activity: RecognizedActivity) {
        // Receivers must listen for this exact action and read the activity under
        // "DATA_POINT_EXTRA_KEY".
        val intent = Intent("com.gallevo.sdk.RecognizedActivity")
            .putExtra("DATA_POINT_EXTRA_KEY", activity)
        LocalBroadcaster.getInstance(context)
            .sendBroadcast(intent)
    }

    @JvmStatic
    @AnyThread
    fun dispatchActivity(context: Context, currentActivity: RecognizedActivity) {
        // On the dispatcher looper the store is updated synchronously. From any other thread the
        // identical update is posted, so every write made here runs on that looper.
        if (Looper.myLooper() == CallbackDispatcher.getLooper()) {
            val gallevo = GallevoImpl.getOrCreateInstance(context)
            // If no instance can be obtained, the activity is dropped without any error.
            if (gallevo != null) {
                val dataStore = gallevo.stateStore
                dataStore.currentActivity = currentActivity
                dataStore.isActivityReceived = true
            }
        } else {
            CallbackDispatcher.postWithContext(context) {
                val gallevo = GallevoImpl.getOrCreateInstance(context)
                if (gallevo != null) {
                    val dataStore = gallevo.stateStore
                    dataStore.currentActivity = currentActivity
                    dataStore.isActivityReceived = true
                }
            }
        }
    }
}
