package com.gallevo.sdk.detection;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What is remembered of the last trip (with or without a tagged vehicle): when it started, its type,
 * when and where it ended, whether it ended as a partial trip, and its vehicle. The next trip's start
 * is extrapolated from it. Stored as JSON.
 */
public class CleanupMarker {
    public final long timestamp;
    public final TransportMode2 tripType;
    public final long endTimestamp;
    public final double endLocationLatitude;
    public final double endLocationLongitude;
    public final boolean isPartialTrip;
    @Nullable
    public final String taggedVehicle;

    public CleanupMarker(long timestamp, TransportMode2 tripType, long endTimestamp,
                         double endLocationLatitude, double endLocationLongitude,
                         boolean isPartialTrip, @Nullable String taggedVehicle) {
        this.timestamp = timestamp;
        this.tripType = tripType;
        this.endTimestamp = endTimestamp;
        this.endLocationLatitude = endLocationLatitude;
        this.endLocationLongitude = endLocationLongitude;
        this.isPartialTrip = isPartialTrip;
        this.taggedVehicle = taggedVehicle;
    }

    public static String asString(CleanupMarker marker) {
        JSONObject json = new JSONObject();
        try {
            json.put("timestamp", marker.timestamp);
            // Stored by enum name. Renaming a TransportMode2 constant makes older markers read
            // back as null.
            json.put("tripType", marker.tripType.name());
            json.put("endTimestamp", marker.endTimestamp);
            json.put("endLocationLatitude", marker.endLocationLatitude);
            // A NaN or infinite coordinate makes put throw, so the marker is written as "{}",
            // which fromString reads as null.
            json.put("endLocationLongitude", marker.endLocationLongitude);
            json.put("isPartialTrip", marker.isPartialTrip);
            // A null vehicle removes the key instead of writing a JSON null; fromString accepts
            // both forms.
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
            // Every field but taggedVehicle is required. A missing field or an unknown trip type
            // gives null, never a partial marker.
            return new CleanupMarker(json.getLong("timestamp"), TransportMode2.valueOf(json.getString("tripType")),
                    json.getLong("endTimestamp"), json.getDouble("endLocationLatitude"),
                    json.getDouble("endLocationLongitude"), json.getBoolean("isPartialTrip"),
                    json.has("taggedVehicle") && !json.isNull("taggedVehicle") ? json.getString("taggedVehicle") : null);
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }
}
