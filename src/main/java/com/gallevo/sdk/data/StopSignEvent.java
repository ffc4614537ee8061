package com.gallevo.sdk.data;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import okhttp3.Headers;

/**
 * The stop-sign map grid cell a drive passes through, downloaded from the SDK's server. A cell's
 * blob holds the stop signs under dataKey, encrypted when the server sends the key material with
 * it (cryptorKey and password); this repository holds no such material.
 */
public class StopSignEvent extends BaseGrid {
    private static final String URL_FORMAT = "/v4/stop_signs?lat=%d&lng=%d";

    private final String driverId;
    public final String dataKey = "stop_signs";
    public final JSONObject defaultBlobJson = new JSONObject();
    /** Key derivation rounds of the encrypted blob. */
    public int cryptorKey = 10000;
    public String password;

    public StopSignEvent(GPS gps, String driverId) {
        super(gps);
        this.driverId = driverId;
    }

    public StopSignEvent(long latitudeCell, long longitudeCell, long lastFetchTime, @Nullable byte[] blob,
                         String driverId) {
        super(latitudeCell, longitudeCell, lastFetchTime, blob);
        this.driverId = driverId;
    }

    @Override
    public String getGridId() {
        // Locale.US keeps the digits ASCII whatever the device locale. Cells 3745 and -12242 give
        // "/v4/stop_signs?lat=3745&lng=-12242".
        return String.format(Locale.US, URL_FORMAT, latitudeCell, longitudeCell);
    }

    @Override
    public String getUrl() {
        return "stopSign";
    }

    @Override
    public Headers getHeaders() {
        // Headers.of throws when driverId is null.
        return Headers.of("X-User-Id", driverId);
    }

    @Override
    public byte[] getDefaultBlob() {
        // Returns a new array on each call, holding the empty JSON object, so no caller can alter
        // another's copy.
        return "{}".getBytes(StandardCharsets.UTF_8);
    }
}
