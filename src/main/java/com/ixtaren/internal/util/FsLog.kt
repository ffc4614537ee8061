package com.ixtaren.internal.util

import android.util.Log

/** The SDK's logcat front. */
object FsLog {
    @JvmStatic fun d(tag: String, message: String) { Log.d(tag, message) }
    @JvmStatic fun w(tag: String, message: String) { Log.w(tag, message) }
    @JvmStatic fun e(tag: String, message: String) { Log.e(tag, message) }
    @JvmStatic fun e(tag: String, message: String, throwable: Throwable) { Log.e(tag, message, throwable) }
    /**
     * Without a tag it logs under PilgrimSdk, the same tag PilgrimLogger uses.
     */
    @JvmStatic fun e(message: String, throwable: Throwable) { Log.e("PilgrimSdk", message, throwable) }
}
