/*
 * Sends one device log entry, a type string plus a data payload, to the device-log endpoint. The
 * type constants list the accepted event kinds, and flags is a bit mask that changes how the
 * payload is labelled and whether the entry is marked file-log-only. A debug hook can echo the
 * built body to the log.
 */
package com.nortafen.m2m.internal.network;

import com.nortafen.m2m.internal.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceLogEntryNetTask extends PostNetworkTask {

    private static final boolean DEBUG = false;

    /**
     * The flags are separate bits, 0x1 and 0x4, so they can be combined with OR.
     */
    public static final int FLAG_BIG_DATA = 0x00000001;
    public static final int FLAG_FILE_LOG_ONLY = 0x00000004;

    public static final String TYPE_BEACON_PERIODIC = "beacon-periodic-tasks";
    public static final String TYPE_BLE = "ble";
    public static final String TYPE_DID_DWELL_GEO_REGION = "geo-dwell";
    public static final String TYPE_DID_ENTER_GEO_REGION = "geo-region-entry";
    public static final String TYPE_DID_ENTER_REGION = "region-entry";
    public static final String TYPE_DID_EXIT_GEO_REGION = "geo-region-exit";
    public static final String TYPE_DID_EXIT_REGION  = "region-exit";
    public static final String TYPE_DID_FERAL_BEACONS_SEEN = "feral-beacons-seen";
    public static final String TYPE_LOCATION_MANAGER = "location-manager";
    @SuppressWarnings("unused")
    public static final String TYPE_LOG = "log";
    public static final String TYPE_STATE_CHANGE = "state-change";
    public static final String TYPE_UNINITIALIZED = "uninitialized";
    public static final String TYPE_UNKNOWN = "unknow-event";

    public static final String DATA_BLE_RESTORED = "restored";
    public static final String DATA_BLE_UNOBTAINABLE = "unobtainable";

    public String type;
    public String data;
    public int flags;

    private static final String TAG = "inmarket.DeviceLogEntryNetTask";

    @Override
    public String baseUrl() {
        return "m2m-api.vendor.example";
    }

    @Override
    public String urlPath() {
        return "/device-log/entry";
    }

    @Override
    public JSONObject postBody(JSONObject json) throws JSONException {
        json.put("type", type);
        // flags is tested bit by bit. For example, flags = 5 sets both bits, so data goes under
        // "big_data" and "file_log_only":"1" is added; flags = 0 sends plain "data" only.
        json.put((flags & FLAG_BIG_DATA) != 0 ? "big_data" : "data", data);
        if((flags & FLAG_FILE_LOG_ONLY) != 0)
            json.put("file_log_only", String.valueOf(1));

        // With DEBUG false this never runs unless a subclass overrides isDebugWanted. Even then,
        // Log.v passes through Log.M, which starts disabled.
        if(isDebugWanted())
            Log.v(TAG, "DeviceLogEntryNetTask Parms - " + json);

        // Returns the filled json, so the base task receives the body from this method.
        return json;
    }

    /**
     * It is public and not final, so subclasses can turn the body echo on.
     */
    public boolean isDebugWanted() {
        return DEBUG;
    }
}
