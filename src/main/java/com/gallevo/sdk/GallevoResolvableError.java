package com.gallevo.sdk;

import android.content.Intent;

/**
 * A settings error the user can fix by opening the carried intent.
 */
public class GallevoResolvableError extends GallevoSettingError {
    /**
     * Intent the app can start so the user can fix the setting.
     */
    public final Intent resolution;

    public GallevoResolvableError(GallevoIssueType type, Intent resolution) {
        super(type);
        this.resolution = resolution;
    }
}
