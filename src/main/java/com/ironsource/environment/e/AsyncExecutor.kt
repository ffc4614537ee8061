/*
 * Singleton that runs Runnables with zero delay on the main thread or on one of two named looper
 * threads, one for general background work and one for publisher callbacks, both started and given
 * handlers on first access.
 */
package com.ironsource.environment.e

import android.os.Handler
import android.os.Looper

object AsyncExecutor {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val backgroundThread = BackgroundLooperThread("isadplayer-background")
    private val publisherCallbacksThread = BackgroundLooperThread("isadplayer-publisher-callbacks")

    init {
        backgroundThread.start()
        // initHandler must follow start, because a HandlerThread's looper exists only once the
        // thread runs, and getLooper waits for it.
        backgroundThread.initHandler()
        publisherCallbacksThread.start()
        publisherCallbacksThread.initHandler()
    }

    @JvmStatic
    fun getBackgroundLooper(): Looper? = backgroundThread.looper

    @JvmOverloads
    fun postToMain(action: Runnable) {
        mainHandler.postDelayed(action, 0)
    }

    @JvmOverloads
    fun postToBackground(action: Runnable) {
        backgroundThread.postDelayed(action, 0)
    }

    @JvmOverloads
    fun postToPublisherCallbacks(action: Runnable) {
        publisherCallbacksThread.postDelayed(action, 0)
    }
}
