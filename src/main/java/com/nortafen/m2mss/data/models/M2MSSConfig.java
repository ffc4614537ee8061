package com.nortafen.m2mss.data.models;

import org.json.JSONObject;

/**
 * Settings of the scan add-on that the scan server sends in the "config" of its answers.
 */
public class M2MSSConfig {
    /**
     * One instance is shared process-wide; updateFromResponse changes it in place, so every caller
     * of instance() sees the new radius.
     */
    private static final M2MSSConfig instance = new M2MSSConfig();

    private double scanRadiusFeet = 500;

    public static M2MSSConfig instance() {
        return instance;
    }

    /**
     * A null answer, a missing config or a missing key keeps the current radius, and so does a
     * value that does not parse as a number.
     */
    public static void updateFromResponse(JSONObject data) {
        JSONObject config = data != null ? data.optJSONObject("config") : null;
        if (config != null && config.has("scan_radius_feet")) {
            instance.scanRadiusFeet = config.optDouble("scan_radius_feet", instance.scanRadiusFeet);
        }
    }

    /** How near (in feet) the device must be to the store for a scan to count. */
    public double getScanRadiusFeet() {
        return scanRadiusFeet;
    }
}
