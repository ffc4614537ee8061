/*
 * Schedules Runnables on the main thread or on one background looper thread, optionally delayed in
 * milliseconds; the zero-delay posts reuse the delayed methods, and the thread starts on first
 * access.
 */
package com.ironsource.environment.e

import android.os.Handler
import android.os.Looper

object BackgroundExecutor {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val backgroundThread = BackgroundLooperThread("background")

    init {
        backgroundThread.start()
        backgroundThread.initHandler()
    }

    @JvmStatic
    fun removeFromMain(action: Runnable) {
        // Cancels only pending main-thread posts of this exact Runnable instance; background posts
        // are not touched here.
        mainHandler.removeCallbacks(action)
    }

    @JvmStatic
    @JvmOverloads
    fun postDelayedOnMain(action: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(action, delayMillis)
    }

    @JvmStatic
    @JvmOverloads
    fun postDelayedOnBackground(action: Runnable, delayMillis: Long) {
        backgroundThread.postDelayed(action, delayMillis)
    }

    @JvmOverloads
    fun postToMain(action: Runnable) {
        postDelayedOnMain(action, 0)
    }

    @JvmOverloads
    fun postToBackground(action: Runnable) {
        postDelayedOnBackground(action, 0)
    }
}
