package com.gallevo.sdk.detection;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What is remembered of the last trip (with or without a tagged vehicle): when it started, where it
 * ended, its type and vehicle. The next trip's start is extrapolated from it. Stored as JSON.
 */
public class CleanupMarker {
    public final long timestamp;
    public final double endLocationLatitude;
    public final double endLocationLongitude;
    public final TransportMode2 tripType;
    @Nullable
    public final String taggedVehicle;

    public CleanupMarker(long timestamp, double endLocationLatitude, double endLocationLongitude,
                         TransportMode2 tripType, @Nullable String taggedVehicle) {
        this.timestamp = timestamp;
        this.endLocationLatitude = endLocationLatitude;
        this.endLocationLongitude = endLocationLongitude;
        this.tripType = tripType;
        this.taggedVehicle = taggedVehicle;
    }

    public static String asString(CleanupMarker marker) {
        JSONObject json = new JSONObject();
        try {
            json.put("timestamp", marker.timestamp);
            json.put("endLocationLatitude", marker.endLocationLatitude);
            json.put("endLocationLongitude", marker.endLocationLongitude);
            json.put("tripType", marker.tripType.name());
            json.put("taggedVehicle", marker.taggedVehicle);
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }

    /** Null for a string that is not a stored marker. */
    @Nullable
    public static CleanupMarker fromString(String value) {
        try {
            JSONObject json = new JSONObject(value);
            return new CleanupMarker(json.getLong("timestamp"), json.getDouble("endLocationLatitude"),
                    json.getDouble("endLocationLongitude"), TransportMode2.valueOf(json.getString("tripType")),
                    json.has("taggedVehicle") && !json.isNull("taggedVehicle") ? json.getString("taggedVehicle") : null);
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }
}
