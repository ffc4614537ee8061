package com.nortafen.m2mss.data.models;

import org.json.JSONObject;

/**
 * A store where products can be scanned, as the scan server lists it.
 */
public class M2MScanLocation {
    private String idNum;
    private String name;
    private Double lat;
    private Double lng;

    /**
     * Missing coordinates read as 0, so lat and lng are never null here, and a store without them
     * sits at 0,0.
     */
    public static M2MScanLocation fromJSON(JSONObject json) {
        M2MScanLocation location = new M2MScanLocation();
        location.idNum = json.optString("id");
        location.name = json.optString("name");
        location.lat = json.optDouble("lat", 0);
        location.lng = json.optDouble("lng", 0);
        return location;
    }

    public String getIdNum() {
        return idNum;
    }

    public String getName() {
        return name;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
