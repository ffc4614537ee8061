package com.gallevo.sdk.utilities;

import android.util.Log;

import com.gallevo.sdk.detection.LogLevel;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * The SDK's logger. Each line names the class and method it comes from; messages with arguments
 * are String.format patterns. Lines below the level set from the SDK configuration are dropped.
 */
public class Logger2 {
    private static final String TAG = "GallevoSdk";
    /**
     * Lines whose level value is below Info's are dropped until setLevel changes it. It is
     * volatile so a new level is seen by every thread.
     */
    private static volatile LogLevel level = LogLevel.Info;

    protected Logger2() {
    }

    public static void setLevel(LogLevel logLevel) {
        level = logLevel;
    }

    public static LogLevel getLogLevel() {
        return level;
    }

    static void write(LogLevel lineLevel, String className, String methodName, Throwable throwable,
                      String message, Object... args) {
        // This compares the levels' value fields, not enum order, and runs before formatting.
        if (lineLevel.value < level.value) {
            return;
        }
        String text = message;
        // With no arguments the message is printed as it stands, so a literal '%' needs no
        // escaping there.
        if (message != null && args != null && args.length > 0) {
            try {
                // Locale.US keeps numbers fixed whatever the device locale, e.g. %.2f of 1.5
                // always gives "1.50".
                text = String.format(Locale.US, message, args);
            } catch (IllegalFormatException e) {
                // A pattern that does not fit its arguments falls back to the raw pattern, so the
                // line is kept.
                text = message;
            }
        }
        String line = className + "." + methodName + ": " + text;
        int priority;
        switch (lineLevel) {
            case Verbose: priority = Log.VERBOSE; break;
            case Debug: priority = Log.DEBUG; break;
            case Warn: priority = Log.WARN; break;
            case Error: priority = Log.ERROR; break;
            // Info, and any level without a case above, print at INFO.
            default: priority = Log.INFO; break;
        }
        if (throwable != null) {
            // The stack trace goes into the same println, so it keeps the line's tag and priority.
            line = line + "\n" + Log.getStackTraceString(throwable);
        }
        Log.println(priority, TAG, line);
    }

    public static void log(String className, String methodName, String message, Object... args) {
        write(LogLevel.Info, className, methodName, null, message, args);
    }

    public static void log(String message) {
        // There are no arguments, so the message is never read as a format pattern. The tag stands
        // where a class name would go.
        write(LogLevel.Info, TAG, "log", null, message);
    }

    /**
     * A throwable makes this an Error line even though the name says log.
     */
    public static void log(String className, String methodName, Throwable throwable, String message,
                           Object... args) {
        write(LogLevel.Error, className, methodName, throwable, message, args);
    }

    public static void logFormat(String className, String methodName, String message, Object... args) {
        write(LogLevel.Info, className, methodName, null, message, args);
    }

    public static void logMessage(String className, String methodName, String message, Object... args) {
        write(LogLevel.Info, className, methodName, null, message, args);
    }

    public static void logMessage(String message) {
        write(LogLevel.Info, TAG, "logMessage", null, message);
    }

    public static void logEvent(String className, String methodName, String message, Object... args) {
        write(LogLevel.Info, className, methodName, null, message, args);
    }

    public static void info(String className, String methodName, String message, Object... args) {
        write(LogLevel.Info, className, methodName, null, message, args);
    }

    public static void logInfo(String className, String methodName, String message, Object... args) {
        write(LogLevel.Info, className, methodName, null, message, args);
    }

    public static void logInfo(String message) {
        write(LogLevel.Info, TAG, "logInfo", null, message);
    }

    public static void debug(String className, String methodName, String message, Object... args) {
        write(LogLevel.Debug, className, methodName, null, message, args);
    }

    public static void logDebug(String className, String methodName, String message, Object... args) {
        write(LogLevel.Debug, className, methodName, null, message, args);
    }

    public static void warn(String className, String methodName, String message, Object... args) {
        write(LogLevel.Warn, className, methodName, null, message, args);
    }

    public static void logWarning(String className, String methodName, String message, Object... args) {
        write(LogLevel.Warn, className, methodName, null, message, args);
    }

    public static void error(String className, String methodName, String message, Object... args) {
        write(LogLevel.Error, className, methodName, null, message, args);
    }

    public static void error(String className, String methodName, Throwable throwable, String message,
                             Object... args) {
        write(LogLevel.Error, className, methodName, throwable, message, args);
    }

    public static void logError(String className, String methodName, String message, Object... args) {
        write(LogLevel.Error, className, methodName, null, message, args);
    }

    public static void logError(String className, String methodName, Throwable throwable, String message,
                                Object... args) {
        write(LogLevel.Error, className, methodName, throwable, message, args);
    }
}
