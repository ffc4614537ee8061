/*
 * Contract for asking, per context, whether a device capability is supported and enabled.
 */
package com.gallevo.sdk.utilities;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface DeviceCapabilityChecker {
    boolean isSupported(@NotNull Context context);

    boolean isEnabled(@NotNull Context context) ;
}
