package com.gallevo.sdk;

import androidx.annotation.Nullable;

/**
 * Receives the SDK state; null when the SDK is not set up.
 */
public interface GallevoStateCallback {
    /**
     * Check state for null before reading its fields.
     */
    void onComplete(@Nullable GallevoState state);
}
