/*
 * Contract for a trip lifecycle: set a start timestamp, start, stop, and check whether active.
 */
package com.gallevo.sdk.manager;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface TripLifecycle {

    void setStartTimestamp(long timestamp);

    void start(@NotNull Context context);

    void stop(@NotNull Context context);

    boolean isActive(@NotNull Context context);

}
