package com.nortafen.m2m.internal.network;

/**
 * Tells the server that the device left the geofences of the given store locations.
 */
public class LocationNotifyExitNetTask extends LocationNotifyNetTask {
    /**
     * Same body as the notify task; only the endpoint differs.
     */
    @Override
    public String urlPath() {
        return "/location/notify-exit";
    }
}
