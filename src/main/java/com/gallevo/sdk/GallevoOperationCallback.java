package com.gallevo.sdk;

/**
 * Receives the result of an asynchronous SDK operation (setup, teardown, start drive, ...).
 */
public interface GallevoOperationCallback {
    /**
     * Check result.isSuccess() before reading the error code or message.
     */
    void onCompletion(GallevoOperationResult result);
}
