/*
 * Measures how many bytes the SDK uses on the device for the current driver and reports the result
 * as a storage-usage metric JSON. buildMetricJson sizes the driver's database file and one log
 * file per LogLevel2 value, then adds the sizes together. Any file whose size lookup throws
 * IllegalArgumentException counts as 0 bytes. The broadcast hooks are empty and getActions returns
 * no actions, so this collector produces data only when buildMetricJson is called.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.gallevo.sdk.utilities.DriveSdkUtil;
import com.gallevo.sdk.utilities.LogFileUtils;
import com.gallevo.sdk.utilities.LogLevel2;
import com.gallevo.sdk.utilities.Logger2;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public
class DiskUsageMetricGenerator extends BroadcastCollector {
    /**
     * Application context used by buildMetricJson to find the driver's database and log files.
     */
    private Context context;

    public DiskUsageMetricGenerator(Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public JSONObject buildMetricJson() {
        GallevoCore sharedPreferenceStore = GallevoCore.getInstance(context);
        String driverId = sharedPreferenceStore.getDriverId();
        // The single driver id selects both the database file and the log files, so every size in
        // the result belongs to the same driver.
        File dbFile = DataStore.getDatabaseFile(context, driverId);

        long dbFileSizeInBytes = 0;
        try {
            dbFileSizeInBytes = DriveSdkUtil.calculateFileSize(dbFile);
        } catch (IllegalArgumentException exception) {
            // Nothing: Size is still 0
        }

        long totalLogSize = 0;
        JSONObject logSizes = new JSONObject();
        // Each level gets its own entry, keyed by the enum name. For example, log files of 100 and
        // 300 bytes give entries 100 and 300 and a totalLogSize of 400.
        for (LogLevel2 level : LogLevel2.values()) {
            File file = LogFileUtils.getLogFile(context, driverId, level);
            long fileSizeInBytes = 0;
            try {
                fileSizeInBytes = DriveSdkUtil.calculateFileSize(file);
            } catch (IllegalArgumentException exception) {
                //Nothing : size is already 0
            }

            try {
                logSizes.put(level.name(), fileSizeInBytes);
            } catch (JSONException jsonException) {
                Logger2.log("DiskUsageMetricGenerator", "finalizeMetric",
                        "JsonException: " + jsonException.getMessage());
            }
            // This runs even when the put above failed, so the total can include a level that is
            // missing from logSizes.
            totalLogSize += fileSizeInBytes;
        }

        // For example, 400 log bytes plus a 2048-byte database give a totalSizeBytes of 2448.
        long storageUsage = totalLogSize + dbFileSizeInBytes;

        JSONObject object = null;

        try {
            object = new JSONObject();
            object.put("totalSizeBytes", storageUsage);
            object.put("dbSizeBytes", dbFileSizeInBytes);
            object.put("logSizeBytes", logSizes);
        } catch (JSONException e) {
            Logger2.log("DiskUsageMetricGenerator", "finalizeMetric",
                    "Error occurred while obtaining the size of the DB on Phone: %s",
                    e.getMessage());
            // On a JSON failure the whole metric is dropped and null is returned, as the @Nullable
            // annotation allows.
            return null;
        }
        return object;
    }

    @Override
    public ResourceUsage getMetricType() {
        return ResourceUsage.StorageUsage;
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onIntent(Intent serviceIntent) {

    }

    @Override
    public List<String> getActions() {
        return Collections.emptyList();
    }
}
