/*
 * A HandlerThread that posts through a handler created by initHandler; any post made before
 * initHandler has run is ignored.
 */
package com.ironsource.environment.e

import android.os.Handler
import android.os.HandlerThread

class BackgroundLooperThread(name: String) : HandlerThread(name) {

    private var handler: Handler? = null

    fun initHandler() {
        handler = Handler(looper)
    }

    fun postDelayed(task: Runnable, delayMillis: Long) {
        handler?.postDelayed(task, delayMillis)
    }
}
