package com.gallevo.sdk.utilities;

import com.gallevo.sdk.GallevoSettingError;
import com.gallevo.sdk.GallevoSettingWarning;
import com.gallevo.sdk.GallevoSettings;

/**
 * Writes the outcome of a settings check to the SDK log.
 */
public final class SettingsLogger {
    private SettingsLogger() {
    }

    public static void log(GallevoSettings settings) {
        for (GallevoSettingError error : settings.errors) {
            // Errors and warnings both go out at Info, errors first.
            Logger2.log("SettingsLogger", "log", "Settings error: %s", error.type);
        }
        for (GallevoSettingWarning warning : settings.warnings) {
            Logger2.log("SettingsLogger", "log", "Settings warning: %s", warning.type);
        }
    }
}
