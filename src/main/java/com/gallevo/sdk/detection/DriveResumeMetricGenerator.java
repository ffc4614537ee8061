/*
 * Counts drive resume events per event text and keeps a running average for each text, persisting
 * the whole map as JSON in one file in the SDK directory. The constructor moves any existing copy
 * of the file into the SDK directory and then loads it. onIntent updates one entry and rewrites
 * the file. buildMetricJson returns the file contents and then resets both the map and the file,
 * and onStop deletes the file. The in-memory map and the file are shared state, and each save
 * replaces the file with the full map.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.utilities.DriveSdkUtil;
import com.gallevo.sdk.utilities.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects drive resume metrics and persists them to a file.
 */
public class DriveResumeMetricGenerator extends BroadcastCollector {
    private static final String TAG = "DriveResumeMetricGenerator";
    private Context context;
    /**
     * Keyed by the event's text; each value holds that text's resume count and average.
     */
    private Map<String, DriveResumesMetrics> metrics;

    private static final List<String> supportedEvents = Collections.singletonList(
            "drive_resumes_event");

    public DriveResumeMetricGenerator(Context appContext) {
        context = appContext;
        // Runs before loading so that an existing file is found at its new location.
        DriveSdkUtil.moveFileToSdkDirectory(appContext, "gallevo_DriveResumesMetricFile");
        loadFromFile();
    }

    private void loadFromFile() {
        metrics = new HashMap<String, DriveResumesMetrics>();
        File file = new File(DriveSdkUtil.getSdkDirectory(context), "gallevo_DriveResumesMetricFile");
        // When there is no file yet, an empty JSON object is written so later reads find a valid
        // file.
        if (!file.exists()) {
            metrics = new HashMap<String, DriveResumesMetrics>();
            saveToFile();
            return;
        }
        JSONObject mergedData = DriveSdkUtil.readJsonFile(context, "gallevo_DriveResumesMetricFile");
        // A null read result leaves the map empty and does not rewrite the file.
        if (null == mergedData) {
            return;
        }

        // A JSON error ends the loop, so keys already added stay loaded and the remaining keys are
        // dropped.
        try {
            Iterator<String> driveResumeStringIdsIterator = mergedData.keys();
            while (driveResumeStringIdsIterator.hasNext()) {
                String driveResumeStringId = driveResumeStringIdsIterator.next();
                DriveResumesMetrics dataTimeline = new DriveResumesMetrics(mergedData.getJSONObject(driveResumeStringId));
                metrics.put(driveResumeStringId, dataTimeline);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "loadGeneratorFields", "Error occurred extracting driver resumes metric field from JSON: " + e.toString(),
                    new Object[0]);
        }
    }

    private void saveToFile() {
        // Rebuilds the whole JSON object from the map on every call, and the file is overwritten
        // rather than appended to.
        JSONObject data = new JSONObject();
        for (String driveResumeStringId : metrics.keySet()) {
            JSONObject json = metrics.get(driveResumeStringId).toJson();
            if (json == null) {
                return;
            }
            try {
                data.put(driveResumeStringId, json);
            } catch (JSONException e) {
                Logger.error(TAG, "writeToFile", "Couldn't store metrics for: " + driveResumeStringId + ": " + e.toString(),
                        new Object[0]);
            }
        }

        try {
            DriveSdkUtil.writeSdkFile(context, "gallevo_DriveResumesMetricFile",
                    data.toString().getBytes());
        } catch (FileNotFoundException e) {
            Logger.error(TAG, "writeToFile", "Error opening driver resumes metric file: " + e.getMessage(),
                    new Object[0]);
        } catch (IOException e) {
            Logger.error(TAG, "writeToFile", "Unable to close driver resumes metric output stream: " + e.toString(),
                    new Object[0]);
        }
    }

    @Override
    public void onIntent(Intent intent) {
        String action = intent.getAction();
        // getActions lists this as the only supported action; equals is called on the action, so
        // the action must be non-null.
        if (action.equals("drive_resumes_event")) {
            TimedString stringEvent = intent.getParcelableExtra("drive_resumes_event");
            // The first event for a given text creates a zeroed entry, so update counts it as
            // resume number 1.
            if (!metrics.containsKey(stringEvent.getText())) {
                metrics.put(stringEvent.getText(), new DriveResumesMetrics());
            }
            DriveResumesMetrics.update(metrics.get(stringEvent.getText()), stringEvent);
            // Saves after every event so the file keeps matching the map.
            saveToFile();
        }
    }

    /**
     * Class containing all of the metrics related to drive resumes.
     */
    public static class DriveResumesMetrics {

        private int numResumes;
        public long averageMissedDuration;

        /**
         * Keeps a running mean of the event's timestamp value: multiply the old mean by the
         * previous count, add the new value, then divide by the new count. Example: count 2, mean
         * 100 and value 400 give count 3 and mean (100*2+400)/3 = 200. Integer division truncates
         * at each step.
         */
        public static void update(DriveResumesMetrics metrics, TimedString timedString) {
            metrics.numResumes++;
            metrics.averageMissedDuration *= (metrics.numResumes - 1);
            metrics.averageMissedDuration += timedString.getTimestamp();
            metrics.averageMissedDuration /= metrics.numResumes;
        }

        /**
         * Starting from zero makes the first update set the mean equal to the first value.
         */
        private DriveResumesMetrics() {
            numResumes = 0;
            averageMissedDuration = 0;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();

            try {
                json.put("numResumes", numResumes);
                json.put("averageMissedDuration", averageMissedDuration);
            } catch (JSONException e) {
                Logger.error("DriveResumeMetricGenerator$DriveResumesMetrics", "toJson",
                        "Exception occurred when trying to convert DriveResumes metrics to JSON: " +
                                e.toString(), new Object[0]);
                // Callers must handle null here; saveToFile returns on it without writing the
                // file.
                return null;
            }

            return json;
        }

        /**
         * Rebuilds an entry from the shape produced by toJson. A missing or mistyped field is
         * logged and leaves that field, and any field read after it, at 0.
         */
        public DriveResumesMetrics(JSONObject json) {
            try {
                numResumes = json.getInt("numResumes");
                averageMissedDuration = json.getLong("averageMissedDuration");
            } catch (JSONException e) {
                Logger.error("DriveResumesMetrics", "DriveResumesMetrics", "Couldn't extract field from JSON object when creating metric: " + e.toString());
            }
        }
    }

    @Override
    public JSONObject buildMetricJson() {
        // Reads what was last saved, then clears the map and overwrites the file with an empty
        // object. Each call therefore returns only the events recorded since the previous call or
        // since construction.
        JSONObject data = DriveSdkUtil.readJsonFile(context, "gallevo_DriveResumesMetricFile");
        metrics = new HashMap<String, DriveResumesMetrics>();
        saveToFile();
        return data;
    }

    @Override
    public void onStop() {
        File file = new File(
                DriveSdkUtil.getSdkDirectory(context),
                "gallevo_DriveResumesMetricFile"
        );
        // A failed delete is only logged, and the in-memory map is kept.
        if (!file.delete()) {
            Logger.warn(TAG, "deleteMetricFile", "Unable to delete file: " + file.getName());
        }
    }

    @Override
    public List<String> getActions() {
        return supportedEvents;
    }

    @Override
    public ResourceUsage getMetricType() {
        return ResourceUsage.DriveResume;
    }
}
