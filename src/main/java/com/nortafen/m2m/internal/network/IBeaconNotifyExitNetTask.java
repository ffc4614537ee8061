/*
 * Reports that one beacon has left range. The beacon sits under "uuids", keyed by proximity UUID
 * alone when major and minor are both -1, and by UUID, major and minor otherwise, with a single
 * timestamp at the innermost level.
 */
package com.nortafen.m2m.internal.network;

import android.location.Location;

import com.nortafen.m2m.internal.data.IBeacon;
import com.nortafen.m2m.internal.data.M2MSvcConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class IBeaconNotifyExitNetTask extends PostNetworkTask {
    public Location location;
    public IBeacon beacon;

    @Override
    public String baseUrl() {
        return "m2m-api.vendor.example";
    }

    @Override
    public String urlPath() {
        return "/i-beacon/notify-exit";
    }

    @Override
    public JSONObject postBody(JSONObject json) throws JSONException {
        Json.androidLocationJson(json, location);
        json.put("location_request_id", RequestID.getNextLocationRequestId());
        long tOffset = M2MSvcConfig.instance().getServer_time_offset();
        // A timestamp of -1 means unset, so epoch seconds plus the server offset are used instead.
        // For example, 5000 ms with an offset of 30 gives 5 + 30 = 35. The timestamp is sent as a
        // number here, not as a string.
        long ts = beacon.getTimestamp() != -1 ? beacon.getTimestamp() : System.currentTimeMillis() / 1000 + tOffset;
        JSONObject j = new JSONObject();
        j.put("timestamp", ts);
        // Both values must be -1 for the UUID-only form. For example, major 3 with minor -1 still
        // nests under "3" and then "-1".
        if (beacon.getMajor() == (-1) && beacon.getMinor() == (-1)) {
            JSONObject uuidHash = new JSONObject();
            uuidHash.put(beacon.getProximityUuid(), j);
            json.put("uuids", uuidHash);
        } else {
            JSONObject minorHash = new JSONObject();
            minorHash.put(Integer.toString(beacon.getMinor()), j);
            JSONObject majorHash = new JSONObject();
            majorHash.put(Integer.toString(beacon.getMajor()), minorHash);
            JSONObject uuidHash = new JSONObject();
            uuidHash.put(beacon.getProximityUuid(), majorHash);
            json.put("uuids", uuidHash);
        }
        return json;
    }
}
