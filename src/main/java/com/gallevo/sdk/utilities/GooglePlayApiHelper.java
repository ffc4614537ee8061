package com.gallevo.sdk.utilities;

/**
 * Names the Play services settings check in the SDK's log lines.
 */
public final class GooglePlayApiHelper {
    /**
     * No instances.
     */
    private GooglePlayApiHelper() {
    }
}
