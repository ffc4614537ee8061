/*
 * Holds the options passed to Gallevo.setup: the SDK key, driver id, drive detection mode, region,
 * driver attributes and two feature flags. The constructors require the key, id and mode. Region
 * defaults to US, the attributes to an empty GallevoDriverAttributes and both flags to false.
 * toJson and the JSONObject constructor convert to and from a flat JSON form. equals and hashCode
 * cover the same seven fields, so two configurations compare by value.
 */
package com.gallevo.sdk;

import com.gallevo.sdk.utilities.Logger2;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class GallevoConfiguration {

    private String sdkKey;
    private String driverId;
    private GallevoDriveDetectionMode driveDetectionMode;
    /**
     * Stays US unless a four-argument constructor, setRegion or a region key in the JSON sets
     * another value.
     */
    private GallevoRegion region = GallevoRegion.US;

    /**
     * Starts non-null and stays so on every shown path: the JSON constructor builds a new
     * instance, and setDriverAttributes swaps null for an empty one.
     */
    private GallevoDriverAttributes driverAttributes = new GallevoDriverAttributes();

    private boolean implementsMultipleAccidentCallbacks = false;

    private boolean enabledBluetoothDriveStart = false;

    /**
     * Delegates with AUTO_ON as the detection mode, leaving the region at its US default.
     */
    public GallevoConfiguration(String sdkKey, String driverId) {
        this(sdkKey, driverId, GallevoDriveDetectionMode.AUTO_ON);
    }

    public GallevoConfiguration(String sdkKey, String driverId, GallevoDriveDetectionMode driveDetectionMode) {
        // Each null argument fails at once with a NullPointerException carrying the given message,
        // so no configuration is built without a key, driver id or mode.
        Objects.requireNonNull(sdkKey, "sdkKey  must not be null");
        Objects.requireNonNull(driverId, "driverId  must not be null");
        Objects.requireNonNull(driveDetectionMode, "driveDetectionMode  must not be null");
        this.sdkKey = sdkKey;
        this.driverId = driverId;
        this.driveDetectionMode = driveDetectionMode;
    }

    public GallevoConfiguration(String sdkKey, String driverId, GallevoDriveDetectionMode driveDetectionMode, GallevoRegion region) {
        Objects.requireNonNull(sdkKey, "sdkKey  must not be null");
        Objects.requireNonNull(driverId, "driverId  must not be null");
        Objects.requireNonNull(driveDetectionMode, "driveDetectionMode must not be null");
        // This constructor also requires a non-null region, unlike setRegion.
        Objects.requireNonNull(region, "region must not be null");
        this.sdkKey = sdkKey;
        this.driverId = driverId;
        this.driveDetectionMode = driveDetectionMode;
        this.region = region;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GallevoConfiguration that = (GallevoConfiguration) o;

        // The two flags are compared first, then the strings with null-aware equals, the enums by
        // identity and the attributes through their own equals.
        if (implementsMultipleAccidentCallbacks != that.implementsMultipleAccidentCallbacks)
            return false;
        if (enabledBluetoothDriveStart != that.enabledBluetoothDriveStart)
            return false;
        if (sdkKey != null ? !sdkKey.equals(that.sdkKey) : that.sdkKey != null)
            return false;
        if (driverId != null ? !driverId.equals(that.driverId) : that.driverId != null)
            return false;
        if (region != that.region) return false;
        if (driverAttributes != null ? !driverAttributes.equals(that.driverAttributes) : that.driverAttributes != null)
            return false;
        return driveDetectionMode == that.driveDetectionMode;
    }

    @Override
    public int hashCode() {
        // Folds in the same seven fields as equals with the multiply-by-31 step, counting each
        // boolean as 1 or 0. It stays consistent with equals as long as GallevoDriverAttributes
        // keeps its own equals and hashCode consistent.
        int result = sdkKey != null ? sdkKey.hashCode() : 0;
        result = 31 * result + (driverId != null ? driverId.hashCode() : 0);
        result = 31 * result + (region != null ? region.hashCode() : 0);
        result = 31 * result + (driverAttributes != null ? driverAttributes.hashCode() : 0);
        result = 31 * result + (driveDetectionMode != null ? driveDetectionMode.hashCode() : 0);
        result = 31 * result + (implementsMultipleAccidentCallbacks ? 1 : 0);
        result = 31 * result + (enabledBluetoothDriveStart ? 1 : 0);
        return result;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sdkKey", sdkKey);
            jsonObject.put("driverId", driverId);
            // The mode is written by constant name and the region by its integer value, so both
            // must be non-null when toJson runs. The JSON constructor reads them back with valueOf
            // and findByValue.
            jsonObject.put("driveDetectionMode", driveDetectionMode.name());
            jsonObject.put("driverAttributes", driverAttributes.toJson());
            jsonObject.put("region", region.getValue());
            jsonObject.put("implementsMultipleAccidentCallbacks", implementsMultipleAccidentCallbacks);
            jsonObject.put("enabledBluetoothDriveStart", enabledBluetoothDriveStart);
            return jsonObject;
        } catch (JSONException e) {
            Logger2.log("GallevoConfiguration", "toJson", "GallevoConfiguration.toJson() error: %s", e.getMessage());
        }
        return null;
    }

    public GallevoConfiguration(final JSONObject jsonObject) throws JSONException {
        // sdkKey, driverId, driveDetectionMode and driverAttributes are required. A missing key
        // makes getString or getJSONObject throw JSONException, and an unknown mode name makes
        // valueOf throw IllegalArgumentException.
        this.sdkKey = jsonObject.getString("sdkKey");
        this.driverId = jsonObject.getString("driverId");
        this.driveDetectionMode = GallevoDriveDetectionMode.valueOf(jsonObject.getString("driveDetectionMode"));
        this.driverAttributes = new GallevoDriverAttributes(jsonObject.getJSONObject("driverAttributes"));
        // region and both flags are optional, so when a key is absent the field keeps its default
        // and JSON without those keys still parses.
        if (jsonObject.has("region")) {
            this.region = GallevoRegion.findByValue(jsonObject.getInt("region"));
        }
        if (jsonObject.has("implementsMultipleAccidentCallbacks")) {
            this.implementsMultipleAccidentCallbacks = jsonObject.getBoolean("implementsMultipleAccidentCallbacks");
        }
        if (jsonObject.has("enabledBluetoothDriveStart")) {
            this.enabledBluetoothDriveStart = jsonObject.getBoolean("enabledBluetoothDriveStart");
        }
    }

    public GallevoDriverAttributes getDriverAttributes() {
        // Returns the held instance itself, so changes made through it alter this configuration
        // and therefore its equals and hashCode results.
        return this.driverAttributes;
    }

    /**
     * Gets the driver ID to be used for the Gallevo SDK
     */
    public String getDriverId() {
        return driverId;
    }

    public boolean getEnabledBluetoothDriveStart() {
        return enabledBluetoothDriveStart;
    }

    public boolean getImplementsMultipleAccidentCallbacks() {
        return implementsMultipleAccidentCallbacks;
    }

    /**
     * Gets the region to be used for the Gallevo SDK (default: GallevoRegion.US)
     */
    public GallevoRegion getRegion() {
        return region;
    }

    /**
     * Gets the sdk key to be used for the Gallevo SDK
     */
    public String getSdkKey() {
        return sdkKey;
    }

    /**
     * Gets the drive detection mode to be used for the Gallevo SDK
     *
     * @return The drive detection mode
     */
    public GallevoDriveDetectionMode getGallevoDriveDetectionMode() {
        return driveDetectionMode;
    }

    /**
     * This setter and setRegion store the value as given, without the null checks the constructors
     * make.
     */
    public void setDriveDetectionMode(final GallevoDriveDetectionMode driveDetectionMode) {
        this.driveDetectionMode = driveDetectionMode;
    }

    public void setDriverAttributes(final GallevoDriverAttributes driverAttributes) {
        // A null argument is replaced by a new empty GallevoDriverAttributes, which keeps the
        // field usable by toJson, equals and hashCode.
        if (driverAttributes == null) {
            this.driverAttributes = new GallevoDriverAttributes();
        } else {
            this.driverAttributes = driverAttributes;
        }
    }

    public void setEnabledBluetoothDriveStart(boolean enabledBluetoothDriveStart) {
        this.enabledBluetoothDriveStart = enabledBluetoothDriveStart;
    }

    public void setImplementsMultipleAccidentCallbacks(boolean implementsMultipleAccidentCallbacks) {
        this.implementsMultipleAccidentCallbacks = implementsMultipleAccidentCallbacks;
    }

    public void setRegion(final GallevoRegion region) {
        this.region = region;
    }
}
