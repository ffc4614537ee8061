/*
 * Contract for a drive detector driven through a Context: start and stop it, and ask whether it is
 * supported, enabled or running.
 */
package com.gallevo.sdk.manager;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface DriveDetectionController {

    void start(@NotNull Context context);

    boolean isSupported(@NotNull Context context);

    boolean isEnabled(@NotNull Context context);

    boolean isRunning(@NotNull Context context);

    void stop(@NotNull Context context);
}
