/*
 * Captures a snapshot of the device's hardware and environment when it is constructed and turns it
 * into a JSON object. The constructor reads the identity values from android.os.Build and
 * everything else from a DeviceSource, calling that source's refresh methods first. Every field is
 * final, so the snapshot never changes after construction. toJson always writes the model under
 * "name" and adds each other field under a snake_case key only when it is non-null.
 */
package io.privonor.core.net;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the physical device that this event occurred on.
 */
public class DeviceInfo implements JsonSerializable {

    /**
     * Build.MODEL at construction; the only value toJson writes without a null check.
     */
    @NonNull
    private final String model;

    @Nullable
    private final String family;

    @Nullable
    private final String modelName;

    @Nullable
    private final String modelId;

    @Nullable
    private final String arch;

    /**
     * Taken from the source as given; no range check or scaling happens here.
     */
    @Nullable
    private final Double batteryLevel;

    @Nullable
    private final String manufacturer;

    @Nullable
    private final String screenResolution;

    /**
     * Screen size as reported by the source; toJson emits it under keys ending in "_pixels".
     */
    @Nullable
    private final Integer screenHeight;

    @Nullable
    private final Integer screenWidth;

    @Nullable
    private final Boolean online;

    @Nullable
    private final Boolean charging;

    @Nullable
    private final Boolean simulator;

    /**
     * The memory and storage counts below are copied unchanged from the source, with no unit
     * conversion in this class.
     */
    @Nullable
    private final Long memorySize;

    @Nullable
    private final Long freeMemory;

    @Nullable
    private final Long usableMemory;

    @Nullable
    private final Long storageSize;

    @Nullable
    private final Long freeStorage;

    @Nullable
    private final Long externalStorageSize;

    @Nullable
    private final Long externalFreeStorage;

    @Nullable
    private final String bootTime;

    @Nullable
    private final String timezone;

    @Nullable
    private final String language;

    @Nullable
    private final Integer processorCount;

    @Nullable
    private final String deviceType;

    /**
     * Model, brand, arch and manufacturer come straight from Build constants. The refresh calls on
     * ds run first but do not supply those values.
     */
    public DeviceInfo(@NonNull DeviceSource ds) {
        // Runs before every ds getter below, so any state it updates is already in place when
        // those getters are read.
        ds.refresh();
        this.model = Build.MODEL;
        ds.refreshBrand();
        this.family = Build.BRAND;
        ds.refreshModelName();
        // Copied from model rather than read from ds, so toJson writes the same string under both
        // "name" and "model".
        this.modelName = model;
        // The model id comes from ds, unlike the Build-based identity fields around it.
        this.modelId = ds.getModelId();
        ds.refreshArch();
        this.arch = Build.CPU_ABI;
        this.batteryLevel = ds.getBatteryLevel();
        ds.refreshManufacturer();
        // Read from Build.MANUFACTURER, which may differ from family (Build.BRAND).
        this.manufacturer = Build.MANUFACTURER;
        this.screenResolution = ds.getScreenResolution();
        this.screenHeight = ds.getScreenHeight();
        this.screenWidth = ds.getScreenWidth();
        this.online = ds.isOnline();
        this.charging = ds.isCharging();
        this.simulator = ds.isSimulator();
        this.memorySize = ds.getMemorySize();
        this.freeMemory = ds.getFreeMemory();
        this.usableMemory = ds.getUsableMemory();
        this.storageSize = ds.getStorageSize();
        this.freeStorage = ds.getFreeStorage();
        this.externalStorageSize = ds.getExternalStorageSize();
        this.externalFreeStorage = ds.getExternalFreeStorage();
        this.bootTime = ds.getBootTime();
        this.timezone = ds.getTimezone();
        this.language = ds.getLanguage();
        this.processorCount = ds.getProcessorCount();
        this.deviceType = ds.getDeviceType();
    }

    @Override
    @NonNull
    public JSONObject toJson() throws JSONException {

        // No null check here because model is declared non-null; a null value passed to
        // JSONObject.put removes the key instead of storing JSON null.
        final JSONObject data = new JSONObject().put("name", model);

        // Every optional field follows this pattern: a null value leaves its key out entirely, so
        // consumers must treat a missing key as unknown rather than expect an explicit null.
        if (family != null) {
            data.put("family", family);
        }

        if (modelName != null) {
            data.put("model", modelName);
        }

        if (modelId != null) {
            data.put("model_id", modelId);
        }

        if (arch != null) {
            data.put("arch", arch);
        }

        // A NaN or infinite battery level would make JSONObject.put throw JSONException, and that
        // exception propagates out of toJson.
        if (batteryLevel != null) {
            data.put("battery_level", batteryLevel);
        }

        if (manufacturer != null) {
            data.put("manufacturer", manufacturer);
        }

        if (screenResolution != null) {
            data.put("screen_resolution", screenResolution);
        }

        if (screenHeight != null) {
            data.put("screen_height_pixels", screenHeight);
        }

        if (screenWidth != null) {
            data.put("screen_width_pixels", screenWidth);
        }

        if (online != null) {
            data.put("online", online);
        }

        if (charging != null) {
            data.put("charging", charging);
        }

        if (simulator != null) {
            data.put("simulator", simulator);
        }

        if (memorySize != null) {
            data.put("memory_size", memorySize);
        }

        if (freeMemory != null) {
            data.put("free_memory", freeMemory);
        }

        if (usableMemory != null) {
            data.put("usable_memory", usableMemory);
        }

        if (storageSize != null) {
            data.put("storage_size", storageSize);
        }

        if (freeStorage != null) {
            data.put("free_storage", freeStorage);
        }

        if (externalStorageSize != null) {
            data.put("external_storage_size", externalStorageSize);
        }

        if (externalFreeStorage != null) {
            data.put("external_free_storage", externalFreeStorage);
        }

        if (bootTime != null) {
            data.put("boot_time", bootTime);
        }

        if (timezone != null) {
            data.put("timezone", timezone);
        }

        if (language != null) {
            data.put("language", language);
        }

        if (processorCount != null) {
            data.put("processor_count", processorCount);
        }

        if (deviceType != null) {
            data.put("device_type", deviceType);
        }

        return data;
    }

}
