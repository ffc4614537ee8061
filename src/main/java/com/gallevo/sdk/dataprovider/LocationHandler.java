package com.gallevo.sdk.dataprovider;

import android.location.Location;

import androidx.annotation.Nullable;

/**
 * Receives the fixes of a location service and is told when the updates stop.
 */
public interface LocationHandler {
    /**
     * location may be null, and implementations must handle that case.
     */
    void processLocation(@Nullable Location location);

    void handleStop();
}
