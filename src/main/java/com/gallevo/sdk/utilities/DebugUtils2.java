package com.gallevo.sdk.utilities;

public class DebugUtils2 {

    private static final Lock lock = new Lock();

    public static void captureException(String message) {
        // The exception is only created, not thrown.
        new RuntimeException(message);
    }
}
