package com.gallevo.sdk.utilities;

import com.gallevo.sdk.detection.LogLevel;

/**
 * The logger under the name part of the SDK calls it by; every line goes through Logger2.
 */
public final class Logger {
    private Logger() {
    }

    /**
     * Lines below Logger2's level are dropped before any formatting, so a filtered call costs no
     * String.format.
     */
    public static void log(String className, String methodName, String message, Object... args) {
        Logger2.write(LogLevel.Info, className, methodName, null, message, args);
    }

    /**
     * Passing a throwable makes the line an Error, whatever the message says.
     */
    public static void log(String className, String methodName, Throwable throwable, String message,
                           Object... args) {
        Logger2.write(LogLevel.Error, className, methodName, throwable, message, args);
    }

    /**
     * d and debug are the same call, as are warn and logWarning, and e, error and logError.
     */
    public static void d(String className, String methodName, String message, Object... args) {
        Logger2.write(LogLevel.Debug, className, methodName, null, message, args);
    }

    public static void debug(String className, String methodName, String message, Object... args) {
        Logger2.write(LogLevel.Debug, className, methodName, null, message, args);
    }

    public static void info(String className, String methodName, String message, Object... args) {
        Logger2.write(LogLevel.Info, className, methodName, null, message, args);
    }

    public static void warn(String className, String methodName, String message, Object... args) {
        Logger2.write(LogLevel.Warn, className, methodName, null, message, args);
    }

    public static void logWarning(String className, String methodName, String message, Object... args) {
        Logger2.write(LogLevel.Warn, className, methodName, null, message, args);
    }

    public static void e(String className, String methodName, String message, Object... args) {
        Logger2.write(LogLevel.Error, className, methodName, null, message, args);
    }

    public static void e(String className, String methodName, Throwable throwable, String message,
                         Object... args) {
        Logger2.write(LogLevel.Error, className, methodName, throwable, message, args);
    }

    public static void error(String className, String methodName, String message, Object... args) {
        Logger2.write(LogLevel.Error, className, methodName, null, message, args);
    }

    public static void logError(String className, String methodName, String message, Object... args) {
        Logger2.write(LogLevel.Error, className, methodName, null, message, args);
    }

    public static void logError(String className, String methodName, Throwable throwable, String message,
                                Object... args) {
        Logger2.write(LogLevel.Error, className, methodName, throwable, message, args);
    }

    /**
     * Logged like any other error line. It is not rethrown, and the thread is not changed.
     */
    public static void logAsyncException(String className, String methodName, Throwable throwable,
                                         String message, Object... args) {
        Logger2.write(LogLevel.Error, className, methodName, throwable, message, args);
    }
}
