package com.gallevo.sdk;

import com.google.android.gms.location.LocationSettingsResult;

/**
 * Play services reports that the location settings do not allow high accuracy.
 */
public class GooglePlaySettingsError extends GallevoSettingError {
    /**
     * Play services result of the settings check; its status may carry a resolution that prompts
     * the user.
     */
    public final LocationSettingsResult googlePlaySettingsResult;

    public GooglePlaySettingsError(LocationSettingsResult googlePlaySettingsResult) {
        super(GallevoIssueType.GOOGLE_PLAY_SETTINGS_ERROR);
        this.googlePlaySettingsResult = googlePlaySettingsResult;
    }
}
