package com.gallevo.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Attributes of the driver kept in GallevoConfiguration; stored as JSON with it.
 */
public class GallevoDriverAttributes {
    /**
     * Defaults to CAR, which is also kept when the JSON has no vehicleType key.
     */
    private GallevoVehicleType vehicleType = GallevoVehicleType.CAR;

    public GallevoDriverAttributes() {
    }

    public GallevoDriverAttributes(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("vehicleType")) {
            // valueOf throws IllegalArgumentException for a name that is not a GallevoVehicleType
            // constant.
            this.vehicleType = GallevoVehicleType.valueOf(jsonObject.getString("vehicleType"));
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Writes name() so the JSON constructor's valueOf can read it back.
        jsonObject.put("vehicleType", vehicleType.name());
        return jsonObject;
    }

    public GallevoVehicleType getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(GallevoVehicleType vehicleType) {
        this.vehicleType = vehicleType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GallevoDriverAttributes)) return false;
        return vehicleType == ((GallevoDriverAttributes) o).vehicleType;
    }

    @Override
    public int hashCode() {
        return vehicleType.hashCode();
    }
}
