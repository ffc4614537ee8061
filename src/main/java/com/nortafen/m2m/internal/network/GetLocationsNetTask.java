/*
 * Requests the store locations near a user location and parses the reply into StoreLocation
 * objects. The body carries the user location, then the failed-location records from
 * FailedLocLogger, plus a location request id. Parsing reads the "locations" array and falls back
 * to the geofence config's topOppRange when an entry has no radius. It needs State.singleton() to
 * already hold a context.
 */
package com.nortafen.m2m.internal.network;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.GeofenceConfig;
import com.nortafen.m2m.internal.data.StoreLocation;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.util.FailedLocLogger;
import com.nortafen.m2m.internal.util.LocationUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLocationsNetTask extends PostNetworkTask {
    private final static String LOG_TAG = "inmarket.GetLocationsNetTask";
    public UserLocation location;
    /**
     * Parsed results are appended here and the list is never cleared, so parsing two replies on
     * one task gathers both sets.
     */
    public List<StoreLocation> locations = new ArrayList<>();

    public GetLocationsNetTask(UserLocation location) {
        this.location = location;
    }

        @Override
    public String baseUrl() {
        return "m2m-api.vendor.example";
    }

    @Override
    public String urlPath() {
        return "/location/loc";
    }

    @Override
    public JSONObject postBody(JSONObject json) throws JSONException {
        Json.locationJson(json, location);
        FailedLocLogger locLogger = FailedLocLogger.logger(State.singleton().getContext());
        // The failed-location records pass through the same helper after the user location has
        // been written.
        Json.locationJson(json, locLogger.getFailedLocationLocs());
        json.put("location_request_id", RequestID.getNextLocationRequestId());
        return json;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        GeofenceConfig geofenceConfig = GeofenceConfig.load(State.singleton().getContext());
        // Fallback radius from the geofence config's topOppRange, which is stored in meters.
        int defaultRadiusMeters = geofenceConfig.topOppRange;
        // A reply with no "locations" key leaves the list empty without raising an error.
        if (json.has("locations")) {
            JSONArray locationsArray = json.getJSONArray("locations");
            // getJSONObject throws JSONException if an element is not an object, which stops
            // parsing partway through the list.
            for (int i = 0; i < locationsArray.length(); i++) {
                JSONObject locJson = locationsArray.getJSONObject(i);
                // Entries without location_id are skipped. Other missing fields default to 0 or
                // "".
                if (locJson.has("location_id")) {
                    StoreLocation location = new StoreLocation()
                            .setLocationId(locJson.optLong("location_id", 0))
                            .setChainName(locJson.optString("chain_name", ""))
                            .setLatitude(locJson.optDouble("lat", 0))
                            .setLongitude(locJson.optDouble("lon", 0));
                    // The radius is treated as feet and converted; the fallback is already in
                    // meters, so it is used as is.
                    location.setRadius(locJson.isNull("radius") ? defaultRadiusMeters
                            : (int) LocationUtil.convertFeetToMeters(locJson.optInt("radius", 0)));

                    locations.add(location);
                }
            }
        }
    }
}
