package com.nortafen.m2m.internal.network;

import android.location.Location;

import com.nortafen.m2m.internal.data.UserLocation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

/**
 * JSON helpers of the network tasks: location fields for request bodies and form encoding.
 */
public class Json {

    /** Encodes the top-level fields as application/x-www-form-urlencoded. */
    public static String jsonToForm(JSONObject json) {
        StringBuilder sb = new StringBuilder();
        // Only top-level keys: a nested array or object is sent as its JSON text, e.g. {"a":[1,2]}
        // becomes a=%5B1%2C2%5D.
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (sb.length() > 0) {
                sb.append('&');
            }
            // URLEncoder writes a space as '+', as form encoding expects; a JSONObject.NULL value
            // is sent as the text "null".
            sb.append(encode(key)).append('=').append(encode(String.valueOf(json.opt(key))));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Puts the fix's fields into json; a null location adds nothing. */
    public static JSONObject androidLocationJson(JSONObject json, Location location) throws JSONException {
        if (location != null) {
            json.put("lat", location.getLatitude());
            json.put("lon", location.getLongitude());
            json.put("accuracy", location.getAccuracy());
            json.put("altitude", location.getAltitude());
            json.put("speed", location.getSpeed());
            json.put("bearing", location.getBearing());
            // getTime() is in milliseconds and the server gets whole seconds, e.g. 12345678
            // becomes 12345.
            json.put("location_timestamp", location.getTime() / 1000);
        }
        return json;
    }

    /**
     * Same keys as androidLocationJson, from a UserLocation; a null location adds nothing.
     */
    public static JSONObject locationJson(JSONObject json, UserLocation location) throws JSONException {
        if (location != null) {
            json.put("lat", location.getLatitude());
            json.put("lon", location.getLongitude());
            json.put("accuracy", location.getAccuracy());
            json.put("altitude", location.getAltitude());
            json.put("speed", location.getSpeed());
            json.put("bearing", location.getBearing());
            // The timestamp goes out as UserLocation stores it, with no division, unlike the
            // Android fix above.
            json.put("location_timestamp", location.getTimestamp());
        }
        return json;
    }

    /** Adds the locations whose requests failed earlier, so the server gets them late. */
    public static JSONObject locationJson(JSONObject json, List<UserLocation> locations) throws JSONException {
        // A null or empty list adds no failed_locations key at all, not an empty array.
        if (locations != null && !locations.isEmpty()) {
            JSONArray array = new JSONArray();
            for (UserLocation location : locations) {
                // Each entry gets its own object; a null element becomes an empty object.
                array.put(locationJson(new JSONObject(), location));
            }
            json.put("failed_locations", array);
        }
        return json;
    }

    /** The fix as its own object, for the web view's JavaScript. */
    public static JSONObject locationNew(Location location) throws JSONException {
        return androidLocationJson(new JSONObject(), location);
    }
}
