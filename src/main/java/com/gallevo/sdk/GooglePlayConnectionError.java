package com.gallevo.sdk;

import com.google.android.gms.common.ConnectionResult;

/**
 * The SDK could not connect to Play services to check the location settings.
 */
public class GooglePlayConnectionError extends GallevoSettingError {
    /**
     * Play services result of the failed connection; its hasResolution tells whether the user can
     * fix it.
     */
    public final ConnectionResult connectionResult;

    public GooglePlayConnectionError(ConnectionResult connectionResult) {
        super(GallevoIssueType.GOOGLE_PLAY_CONNECTION_ERROR);
        this.connectionResult = connectionResult;
    }
}
