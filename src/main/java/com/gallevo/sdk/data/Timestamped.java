package com.gallevo.sdk.data;

/**
 * Anything that carries the time (ms since the epoch) it was recorded at.
 */
public interface Timestamped {
    /**
     * Milliseconds since the epoch, comparable with System.currentTimeMillis().
     */
    long getTimestamp();
}
