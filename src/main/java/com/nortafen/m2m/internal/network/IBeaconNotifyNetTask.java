/*
 * Reports sighted iBeacons with the device location, going to the wild endpoint when isWild is
 * set. The body holds either the single beacon or the whole list under "ibeacon", nested by
 * proximity UUID, then major, then minor, then MAC address, with the signal, tx power, MAC, count
 * and timestamp at the innermost level.
 */
package com.nortafen.m2m.internal.network;

import android.location.Location;

import com.nortafen.m2m.internal.data.IBeacon;
import com.nortafen.m2m.internal.data.M2MSvcConfig;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IBeaconNotifyNetTask extends PostNetworkTask {
    public Location location;
    public List<IBeacon> ibeacons;
    public boolean isWild;
    public IBeacon beacon;

    @Override
    public String baseUrl() {
        return "m2m-api.vendor.example";
    }

    @Override
    public String urlPath() {
        // isWild picks the endpoint, and the body format is the same for both.
        if (!isWild)
            return "/i-beacon/notify";
        else
            return "/i-beacon/notify-wild";
    }

    @Override
    public JSONObject postBody(JSONObject json) throws JSONException {
        Json.androidLocationJson(json, location);
        json.put("location_request_id", RequestID.getNextLocationRequestId());
        long tOffset = M2MSvcConfig.instance().getServer_time_offset();
        // A non-null single beacon takes precedence and the list is ignored. If both are null, no
        // "ibeacon" key is sent.
        if (beacon != null) {
            JSONObject j = new JSONObject();
            long ts = beacon.getTimestamp() != -1 ? beacon.getTimestamp() : System.currentTimeMillis() / 1000 + tOffset;
            // Unset timestamps (-1) become epoch seconds plus the server offset.
            j.put("timestamp", Long.toString(ts));
            // In this branch the signal is a number, while the list branch sends it as a string.
            j.put("signal", beacon.getRssi());
            j.put("tx", beacon.getTxPower());
            j.put("mac", beacon.getMacAddress());
            j.put("count", Long.toString(beacon.getCount()));

            JSONObject message = new JSONObject();
            message.put(beacon.getMacAddress(), j);
            JSONObject minorHash = new JSONObject();
            minorHash.put(Integer.toString(beacon.getMinor()), message);
            JSONObject majorHash = new JSONObject();
            majorHash.put(Integer.toString(beacon.getMajor()), minorHash);
            JSONObject uuidHash = new JSONObject();
            uuidHash.put(beacon.getProximityUuid(), majorHash);
            json.put("ibeacon", uuidHash);
        } else if (ibeacons != null) {
            JSONObject uuidHash = new JSONObject();
            HashMap<String, JSONObject> macHash = new HashMap<>();
            // Beacons that share a UUID, major and minor are merged into one nested branch. A
            // repeated MAC under the same branch reuses its object, so the later beacon's values
            // overwrite the earlier one's.
            for (IBeacon beacon : ibeacons) {
                JSONObject majorHash = uuidHash.optJSONObject(beacon.getProximityUuid());
                if (majorHash == null) {
                    majorHash = new JSONObject();
                    // The major level is attached to its UUID as soon as it is created. The inner
                    // levels are created first and attached at the end of the loop body.
                    uuidHash.put(beacon.getProximityUuid(), majorHash);
                }
                JSONObject minorHash = majorHash.optJSONObject(Integer.toString(beacon.getMajor()));
                if (minorHash == null) {
                    minorHash = new JSONObject();
                }
                JSONObject message = minorHash.optJSONObject(Integer.toString(beacon.getMinor()));
                if (message == null) {
                    message = new JSONObject();
                }
                JSONObject j = message.optJSONObject(beacon.getMacAddress());
                if (j == null) {
                    j = new JSONObject();
                }
                long ts = beacon.getTimestamp() != -1 ? beacon.getTimestamp() : System.currentTimeMillis() / 1000 + tOffset;
                // For example, RSSI -70 is stored as "-70".
                j.put("signal", Integer.toString(beacon.getRssi()));
                j.put("timestamp", Long.toString(ts));
                j.put("tx", beacon.getTxPower());
                j.put("mac", beacon.getMacAddress());
                j.put("count", Long.toString(beacon.getCount()));
                message.put(beacon.getMacAddress(), j);
                minorHash.put(Integer.toString(beacon.getMinor()), message);
                majorHash.put(Integer.toString(beacon.getMajor()), minorHash);
            }
            json.put("ibeacon", uuidHash);
        }

        return json;
    }

}
