/*
 * Counts wake lock broadcasts and keeps a running count, total duration and integer average
 * duration. All three are stored as JSON in a file after every change, so a new instance resumes
 * from the stored values. The constructor prepares the file and loads it, and onIntent updates the
 * values and saves them. buildMetricJson returns the JSON as last written, then zeroes the values
 * and saves them, so each report covers only the events since the previous one. onStop deletes the
 * file.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.utilities.DriveSdkUtil;
import com.gallevo.sdk.utilities.Logger2;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects wake lock metrics about CPU usage.
 */
public class CpuMetricGenerator extends BroadcastCollector {

    /**
     * List of events to listen for
     */
    private static final List<String> wakeLockEvents = Collections.singletonList("wake_lock_event");

    /**
     * Kept in step with the metric file by saveFields; averageDuration is totalDuration /
     * acquisitionCount in integer division.
     */
    private int acquisitionCount;
    private long totalDuration;
    private long averageDuration;

    private Context context;

    @Override
    public List<String> getActions() { return wakeLockEvents; }

    public CpuMetricGenerator(Context context) {
        this.context = context;
        DriveSdkUtil.prepareFile(context, "gallevo_cpu_metrics");
        loadFields();
    }

    @Override
    public void onStop() {
        // Must use the same name the constructor prepared and the other methods read and write.
        File file = new File(DriveSdkUtil.getDirectory(context), "gallevo_cpu_metrics");
        if (!file.delete()) {
            Logger2.logMessage("CPUMetricGenerator", "deleteMetricFile",
                    "Unable to delete file: " + file.getName());
        }
    }

    @Override
    public void onIntent(Intent intent) {
        // Only this action is handled, the single one getActions registers.
        if (intent.getAction().equals("wake_lock_event")) {
            // A broadcast without the extra counts as a zero-length acquisition but still raises
            // the count.
            long duration = intent.getLongExtra("wake_lock_duration", 0);
            acquisitionCount++;
            totalDuration += duration;
            // The count is at least 1 here, so this never divides by zero; durations 100 and 51
            // give total 151, count 2, average 75.
            averageDuration = totalDuration / acquisitionCount;
            saveFields();
        }
    }

    @Override
    public JSONObject buildMetricJson() {
        // Read before the reset so the returned JSON holds the totals since the last report; the
        // zeroed values are then saved so they are not reported again.
        JSONObject metricJson = DriveSdkUtil.readJson(context, "gallevo_cpu_metrics");
        acquisitionCount = 0;
        averageDuration = 0;
        totalDuration = 0;
        saveFields();
        return metricJson;
    }

    @Override
    public ResourceUsage getMetricType() {
        return ResourceUsage.CPU;
    }

    private void saveFields() {
        JSONObject json = new JSONObject();

        try {
            json.put("numAcquisitions", acquisitionCount);
            json.put("averageDuration", averageDuration);
            json.put("totalDuration", totalDuration);
        } catch (JSONException e) {
            Logger2.log(
                    "CPUMetricGenerator",
                    "writeToFile",
                    "Unable to add CPU metric fields to file: " + e,
                    new Object[0]);
            // The file keeps its previous contents when the JSON cannot be built.
            return;
        }

        try {
            DriveSdkUtil.writeFile(context, "gallevo_cpu_metrics", json.toString().getBytes());
        } catch (IOException e) {
            Logger2.log(
                    "CPUMetricGenerator",
                    "writeToFile",
                    "Unable to write cpu metric to file: " + e,
                    new Object[0]);
        }
    }

    private void loadFields() {
        JSONObject cpuMetricJson = DriveSdkUtil.readJson(context, "gallevo_cpu_metrics");
        // With no stored file, the counters stay at their zero defaults.
        if (cpuMetricJson == null) {
            return;
        }

        // Keys are read in order, so a missing key leaves it and every later field at its prior
        // value.
        try {
            acquisitionCount = cpuMetricJson.getInt("numAcquisitions");
            averageDuration = cpuMetricJson.getLong("averageDuration");
            totalDuration = cpuMetricJson.getLong("totalDuration");
        } catch (JSONException e) {
            Logger2.log(
                    "CPUMetricGenerator",
                    "loadGeneratorFields",
                    "Couldn't retrieve CPU metrics from file " + e,
                    new Object[0]);
        }
    }
}
