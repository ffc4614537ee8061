/*
 * Holds identifying and device-description strings for one installation as mutable public fields,
 * with null-aware equality and hashing over all ten of them plus inherited state. Its upload size
 * estimate grows with the UTF-8 encoded length of deviceInfo.
 */
package com.gallevo.sdk.data;

import com.gallevo.sdk.detection.Region2;

import java.nio.charset.StandardCharsets;

public class Driver extends DataPoint {

    public String applicationId;

    public String userId;

    public String installationId;

    public String groupId;

    public String attributes;

    public String deviceInfo;

    public Region2 region;

    public String brand;

    public String manufacturer;

    public String model;

    // Default constructor with all the null logic handled here.
    public Driver() {
        // Only groupId, attributes and deviceInfo get empty defaults; the other strings and region
        // stay null until assigned.
        this.groupId = "";
        this.attributes = "";
        this.deviceInfo = "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        Driver driver = (Driver) o;

        if (applicationId != null ? !applicationId.equals(driver.applicationId) : driver.applicationId != null) return false;
        if (userId != null ? !userId.equals(driver.userId) : driver.userId != null) return false;
        if (installationId != null ? !installationId.equals(driver.installationId) : driver.installationId != null) return false;
        if (groupId != null ? !groupId.equals(driver.groupId) : driver.groupId != null) return false;
        if (attributes != null ? !attributes.equals(driver.attributes) : driver.attributes != null) return false;
        if (deviceInfo != null ? !deviceInfo.equals(driver.deviceInfo) : driver.deviceInfo != null) return false;
        // region is compared by reference here, while hashCode uses region.hashCode().
        if (region != driver.region) return false;
        if (brand != null ? !brand.equals(driver.brand) : driver.brand != null) return false;
        if (manufacturer != null ? !manufacturer.equals(driver.manufacturer) : driver.manufacturer != null) return false;
        return model != null ? model.equals(driver.model) : driver.model == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (applicationId != null ? applicationId.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (installationId != null ? installationId.hashCode() : 0);
        result = 31 * result + (groupId != null ? groupId.hashCode() : 0);
        result = 31 * result + (attributes != null ? attributes.hashCode() : 0);
        result = 31 * result + (deviceInfo != null ? deviceInfo.hashCode() : 0);
        result = 31 * result + (region != null ? region.hashCode() : 0);
        result = 31 * result + (brand != null ? brand.hashCode() : 0);
        result = 31 * result + (manufacturer != null ? manufacturer.hashCode() : 0);
        result = 31 * result + (model != null ? model.hashCode() : 0);
        return result;
    }

    @Override
    public int uploadSizeBytes() {
        // Counts UTF-8 bytes rather than chars, so non-ASCII text costs more: "ab" and "é" both
        // add 2, giving 5310. Requires deviceInfo to be non-null; the constructor starts it as
        // empty, which gives 5308.
        return 5308 + deviceInfo.getBytes(StandardCharsets.UTF_8).length;
    }
}
