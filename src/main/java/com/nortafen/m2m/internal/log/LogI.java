package com.nortafen.m2m.internal.log;

import java.util.Iterator;

import timber.log.Timber;

/**
 * Instance of the log System
 */
public class LogI {
    // mirror values from android.util.Log
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;

    // string names of the levels, public so callers can use the same values
    // instead of the android.util.Log ints.
    public static final String VERBOSE_STR = "VERBOSE";
    public static final String DEBUG_STR = "DEBUG";
    public static final String INFO_STR = "INFO";
    public static final String WARN_STR = "WARN";
    public static final String ERROR_STR = "ERROR";

    private boolean enabled = true;

    /**
     * Plants at most one AndroidLogTimberTree process-wide; the lock on LogI.class keeps
     * concurrent constructions from planting two.
     */
    public LogI(boolean enabled) {
        // plant the android log tree once
        synchronized (LogI.class) {
            boolean hasAndroidTree = false;

            for (Timber.Tree t : Timber.forest()) {
                // isAssignableFrom also counts subclasses of AndroidLogTimberTree as already
                // planted.
                if (AndroidLogTimberTree.class.isAssignableFrom(t.getClass())) {
                    hasAndroidTree = true;
                    break;
                }
            }

            if (!hasAndroidTree) {
                Timber.plant(new AndroidLogTimberTree());
            }
        }

        // Every instance starts with the enabled state given to the constructor.
        this.enabled = enabled;
    }

    /**
     * convert a string with prefix
     *
     * @param level
     * @param tag
     * @param msg
     */
    public static String _mod(String level, String tag, String msg) {
        // Only the message is used; level and tag are accepted but not added to the text.
        return ("[M2M] " + msg);
    }

    /**
     * log only if the priority reaches the level configured for the tag
     * (VERBOSE when the tag is not configured)
     *
     * @param tag
     * @param priority
     * @return boolean
     */
    public static boolean isLoggable(String tag, int priority) {
        Integer v = Log.tagLogLevel.get(tag);
        int tgLevel = (v == null) ? VERBOSE : v.intValue();
        // Example: a tag set to WARN (5) passes ERROR (6) and WARN but drops INFO (4).
        return (priority >= tgLevel);
    }

    public void d(String tag, String msg, Throwable tr) {
        if (isEnabled() && isLoggable(tag, DEBUG)) {
            log(DEBUG_STR, DEBUG, tag, msg, tr);
        }
    }

    public void e(String tag, String msg, Throwable tr) {
        // always log error unless told no
        if (isLoggable(tag, ERROR)) {
            log(ERROR_STR, ERROR, tag, msg, tr);
        }
    }

    public void i(String tag, String msg, Throwable tr) {
        if (isEnabled() && isLoggable(tag, INFO)) {
            log(INFO_STR, INFO, tag, msg, tr);
        }
    }

    /**
     * log msg with throwable through Timber
     *
     * @param levelStr
     * @param level
     * @param tag
     * @param msg
     * @param tr
     */
    public void log(String levelStr, int level, String tag, String msg, Throwable tr) {
        // break the msg into pieces of 3000 characters
        while (msg.length() > 3000) {
            Timber.tag(tag);
            Timber.log(level, tr, _mod(levelStr, tag, msg.substring(0, 3000)));
            msg = msg.substring(3000);
        }

        Timber.tag(tag);
        Timber.log(level, tr, _mod(levelStr, tag, msg));
    }

    public void v(String tag, String msg, Throwable tr) {
        if (isEnabled() && isLoggable(tag, VERBOSE)) {
            log(VERBOSE_STR, VERBOSE, tag, msg, tr);
        }
    }

    public void w(String tag, String msg, Throwable tr) {
        if (isEnabled() && isLoggable(tag, WARN)) {
            log(WARN_STR, WARN, tag, msg, tr);
        }
    }

    public void d(String tag, String msg) {
        if (isEnabled() && isLoggable(tag, DEBUG)) {
            log(DEBUG_STR, DEBUG, tag, msg);
        }
    }

    public void e(String tag, String msg) {
        // always log error unless told no
        if (isLoggable(tag, ERROR)) {
            log(ERROR_STR, ERROR, tag, msg);
        }
    }

    public void i(String tag, String msg) {
        // INFO for "inmarket.M2M" (any case) is logged even when disabled and regardless of its
        // configured level.
        if (tag.equalsIgnoreCase("inmarket.M2M") ||
                (isEnabled() && isLoggable(tag, INFO))) {
            log(INFO_STR, INFO, tag, msg);
        }
    }

    public void v(String tag, String msg) {
        if (isEnabled() && isLoggable(tag, VERBOSE)) {
            log(VERBOSE_STR, VERBOSE, tag, msg);
        }
    }

    public void w(String tag, String msg) {
        if (isEnabled() && isLoggable(tag, WARN)) {
            log(WARN_STR, WARN, tag, msg);
        }
    }


    /**
     * log msg though Timber
     *
     * @param levelStr
     * @param level
     * @param tag
     * @param msg
     */
    public void log(String levelStr, int level, String tag, String msg) {
        // break the msg into pieces of 3000 characters

        while (msg.length() > 3000) {
            Timber.tag(tag);
            Timber.log(level, _mod(levelStr, tag, msg.substring(0, 3000)));
            msg = msg.substring(3000);
        }

        Timber.tag(tag);
        Timber.log(level, _mod(levelStr, tag, msg));
    }


    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
