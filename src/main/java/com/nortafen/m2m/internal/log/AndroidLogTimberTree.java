/*
 * Forwards each Timber call to android.util.Log by priority, using this package's Log constants,
 * which mirror Android's values 2 to 6, so any other priority, such as ASSERT (7), is silently
 * dropped.
 */
package com.nortafen.m2m.internal.log;

import timber.log.Timber;

public class AndroidLogTimberTree extends Timber.Tree {
    @Override
    public void log(int priority, String tag, String message, Throwable t) {
        switch (priority) {
            case Log.VERBOSE:
                android.util.Log.v(tag, message, t); break;
            case Log.DEBUG: android.util.Log.d(tag, message, t); break;
            case Log.INFO: android.util.Log.i(tag, message, t); break;
            case Log.WARN: android.util.Log.w(tag, message, t); break;
            case Log.ERROR: android.util.Log.e(tag, message, t); break;
        }
    }
}
