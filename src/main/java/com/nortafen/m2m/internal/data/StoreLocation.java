/*
 * Describes a store by chain name, coordinates, id and radius, built through chained setters. It
 * compares coordinates with a tolerance of 1e-06. Against a UserLocation only latitude and
 * longitude count; against another StoreLocation the radius and id must match too.
 */
package com.nortafen.m2m.internal.data;

import java.io.Serializable;

public class StoreLocation implements Serializable {
    private static final long serialVersionUID = 20180330202700L;

    public String getChainName() { return chainName; }
    private String chainName = null;

    public Double getLatitude() {  return latitude; }
    private Double latitude = 0.0;

    public long getLocationId() {
        return locationId;
    }
    /**
     * The fields are boxed, so the setters accept null, but getLocationId and getRadius unbox
     * them.
     */
    private Long locationId = -1L;
    public Double getLongitude() {  return longitude; }
    private Double longitude = 0.0;

    public int getRadius() {
        return radius;
    }
    private Integer radius = 0;

    public StoreLocation setChainName(String s) {
        chainName = s;
        return this;
    }

    public StoreLocation setLatitude(Double latitude) {
        this.latitude = latitude;
        return this;
    }

    public StoreLocation setLocationId(Long id) {
        this.locationId = id;
        return this;
    }

    public StoreLocation setLongitude(Double longitude) {
        this.longitude = longitude;
        return this;
    }

    public StoreLocation setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        } else if (other instanceof UserLocation) {
            UserLocation other_loc = (UserLocation)other;
            Double og_long = other_loc.getLongitude();
            Double og_lat = other_loc.getLatitude();

            // Example: a longitude of 10.0000005 against 10.0 differs by 5e-07, which is below
            // 1e-06, so the two count as equal if the latitudes also agree.
            return this.longitude != null && Math.abs(og_long - this.longitude) < 1e-06 &&
                    this.latitude != null && Math.abs(og_lat - this.latitude) < 1e-06;
        } else if (other instanceof StoreLocation) {
            StoreLocation other_loc = (StoreLocation)other;

            // all equal
            return  (this.longitude != null && Math.abs(other_loc.getLongitude() - this.longitude) < 1e-06) &&
                    (this.latitude != null && Math.abs(other_loc.getLatitude() - this.latitude) < 1e-06) &&
                    (this.radius == other_loc.getRadius()) &&
                    (this.locationId == other_loc.getLocationId());
        } else {
            return false;
        }
    }

    /**
     * Combines the hash codes of the four boxed fields by XOR, so all four must be non-null.
     */
    public int hashCode() {
        int result = this.longitude.hashCode() ^ this.latitude.hashCode() ^
                this.radius.hashCode() ^ this.locationId.hashCode();
        return result;
    }

    public String toString() {
        // Produces text such as
        // storeLocation:{locationId:5,chainName:"A",latLon:"1.0,2.0",radius:100}.
        String str = "storeLocation:{locationId:"+locationId+",chainName:"+'"'+
                chainName+'"'+",latLon:"+'"'+latitude+","+longitude+'"'+
                ",radius:"+radius+"}";
        return str;
    }
}
