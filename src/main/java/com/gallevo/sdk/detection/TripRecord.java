package com.gallevo.sdk.detection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stored public transport classification of a trip, keyed by driver and trip start. tripType -2
 * means no result is stored.
 */
public class TripRecord {
    /** The driver id: rows of one driver share it. */
    public final String primaryKey;
    /** The trip start: one row per trip of a driver. */
    public final long secondaryKey;
    public final long tripEnd;
    public final String ptcRequestId;
    public final int tripType;

    public TripRecord(String driverId, long tripStart, long tripEnd, String ptcRequestId, int tripType) {
        this.primaryKey = driverId;
        this.secondaryKey = tripStart;
        this.tripEnd = tripEnd;
        this.ptcRequestId = ptcRequestId;
        this.tripType = tripType;
    }


    /**
     * The keys match what fromJson reads, so a record written here parses back with the same
     * values.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("driverId", primaryKey);
        json.put("tripStart", secondaryKey);
        json.put("tripEnd", tripEnd);
        json.put("ptcRequestId", ptcRequestId);
        json.put("tripType", tripType);
        return json;
    }

    /**
     * A missing ptcRequestId falls back to an empty string. The other four keys must be present,
     * or JSONException is thrown.
     */
    public static TripRecord fromJson(JSONObject json) throws JSONException {
        return new TripRecord(json.getString("driverId"), json.getLong("tripStart"), json.getLong("tripEnd"),
                json.optString("ptcRequestId", ""), json.getInt("tripType"));
    }
}
