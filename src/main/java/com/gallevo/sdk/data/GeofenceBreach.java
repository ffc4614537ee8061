/*
 * Records one geofence transition as a JSON string built from a GPS fix's upload map plus the
 * transition type name, stamped with the fix's time. The upload size estimate is a fixed overhead
 * plus the length of that string.
 */
package com.gallevo.sdk.data;

import com.gallevo.sdk.manager.GeofenceTransitionType;
import com.gallevo.sdk.utilities.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class GeofenceBreach extends DataPoint {
    public int dataVersion = 1;
    public String data;

    public long receivedAtTimestamp;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets subclass instances compare equal to this class, unlike the getClass()
        // checks in the other data types.
        if (!(o instanceof GeofenceBreach)) return false;
        if (!super.equals(o)) return false;

        GeofenceBreach that = (GeofenceBreach) o;

        if (dataVersion != that.dataVersion) return false;
        if (receivedAtTimestamp != that.receivedAtTimestamp) return false;
        return data != null ? data.equals(that.data) : that.data == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (data != null ? data.hashCode() : 0);
        result = 31 * result + dataVersion;
        result = 31 * result + (int) (receivedAtTimestamp ^ (receivedAtTimestamp >>> 32));
        return result;
    }

    public static GeofenceBreach fromGps(GPS gps,
                                         GeofenceTransitionType transitionType) {
        // receivedAtTimestamp is not set here and stays 0, and dataVersion keeps its default of 1.
        GeofenceBreach geofenceBreach = new GeofenceBreach();
        geofenceBreach.timestamp = gps.timestamp;

        JSONObject gpsAttributes = new JSONObject(gps.asMapForUpload());
        try {
            gpsAttributes.put("transitionType", transitionType.name());
            geofenceBreach.data = gpsAttributes.toString();
        } catch (JSONException e) {
            Logger2.error("GeofenceBreach", "fromGps", e,
                      "Failed to add details to GeofenceBreach JSON object");
            // On failure, data falls back to an empty JSON object, "{}", so data is non-null
            // whenever this method returns.
            geofenceBreach.data = new JSONObject().toString();
        }
        return geofenceBreach;
    }

    @Override
    public int uploadSizeBytes() {
        if (data != null) {
            // Uses the char count rather than encoded bytes: data "{}" gives 22, and null data
            // gives 20.
            return 20 + data.length();
        } else {
            return 20;
        }
    }
}
