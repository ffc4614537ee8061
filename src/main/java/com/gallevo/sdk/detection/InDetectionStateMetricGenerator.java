/*
 * Aggregates "in_detection_event" broadcasts into metrics persisted as one JSON file in the SDK
 * directory. Each event updates running averages for its trigger name and for a "total" bucket,
 * appends one detail record, and rewrites the whole file. metricsByState is shared by every method
 * and mixes value types: the "details" key maps to an ArrayList of DetailMetrics and every other
 * key to InDetectionStateMetrics, so each cast relies on the key. buildMetricJson hands over the
 * file content and starts a fresh empty set, while onStop deletes the file.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.gallevo.sdk.utilities.DriveSdkUtil;
import com.gallevo.sdk.utilities.Logger2;

public class InDetectionStateMetricGenerator extends BroadcastCollector {
  private static final String TAG = "InDetectionStateMetricGenerator";
  private Context context;
  private Map<String, Object> metricsByState;
  private static final String kInDetectionStateMetricFileName =
      "gallevo_inDetectionStateMetricFile";
  private static final List<String> inDetectionEventNames = Collections.singletonList("in_detection_event");
  private static final String kDetails = "details";

  /**
   * One persisted record per in-detection event; fields are written and read under JSON names
   * equal to the Java field names.
   */
  public static class DetailMetrics{
    private static final String TAG = "InDetectionStateMetricGenerator$DetailMetrics";

    private long duration;
    private String nextState;
    private String nextStateReason;
    private int previousActivityInDriveConfidence;
    private int currentActivityInDriveConfidence;
    private long startTimestamp;
    private String tripStartDetectorId;


    public DetailMetrics(long duration, String nextState, String nextStateReason, int previousActivityInDriveConfidence, int currentActivityInDriveConfidence, long startTimestamp, String tripStartDetectorId) {
      this.duration = duration;
      this.nextState = nextState;
      this.nextStateReason = nextStateReason;
      this.previousActivityInDriveConfidence = previousActivityInDriveConfidence;
      this.currentActivityInDriveConfidence = currentActivityInDriveConfidence;
      this.startTimestamp = startTimestamp;
      this.tripStartDetectorId = tripStartDetectorId;
    }

    /**
     * Returns null when any put fails; writeToFile drops such records.
     */
    public JSONObject toJson() {
      JSONObject json = new JSONObject();
      try {
        json.put("duration", duration);
        json.put("nextState", nextState);
        json.put("nextStateReason", nextStateReason);
        json.put("previousActivityInDriveConfidence", previousActivityInDriveConfidence);
        json.put("currentActivityInDriveConfidence", currentActivityInDriveConfidence);
        json.put("startTimestamp", startTimestamp);
        json.put("tripStartDetectorId", tripStartDetectorId);
      } catch (JSONException e) {
        Logger2.log(TAG, "toJson", "Exception occurred when trying to convert inDetectionState metrics to JSON: " + e, new Object[0]);
        return null;
      }
      return json;
    }

    /**
     * The first five fields are required: a missing one throws, the error is logged, and that
     * field and every later one keep Java defaults (0 or null). When present-but-optional keys are
     * absent, startTimestamp falls back to -1 and tripStartDetectorId to null.
     */
    public DetailMetrics(JSONObject json) {
      try {
        duration = json.getLong("duration");
        nextState = json.getString("nextState");
        nextStateReason = json.getString("nextStateReason");
        previousActivityInDriveConfidence = json.getInt("previousActivityInDriveConfidence");
        currentActivityInDriveConfidence = json.getInt("currentActivityInDriveConfidence");
        startTimestamp = json.optLong("startTimestamp", -1);
        tripStartDetectorId = json.has("tripStartDetectorId") ? json.getString("tripStartDetectorId") : null;
      } catch (JSONException e) {
        Logger2.logMessage("Couldn't extract field from JSON object when creating metric: "+e);
      }
    }
  }

  /**
   * Running counters for one bucket, split into events that reached IN_DRIVE ("tripStart") and all
   * others ("falseInDetection"), plus a total over both.
   */
  public static class InDetectionStateMetrics {
    private static final String TAG = "InDetectionStateMetricGenerator$InDetectionStateMetrics";
    public int tripStartCount = 0;
    public long tripStartAverageDuration = 0;
    public int tripStartAverageNumGPSPoints = 0;
    public int falseInDetectionCount = 0;
    public long falseInDetectionAverageDuration = 0;
    public int falseInDetectionAverageNumGPSPoints = 0;
    public int totalCount = 0;
    public long totalAverageDuration = 0;
    public int totalAverageNumGPSPoints = 0;

    public InDetectionStateMetrics() {
    }

    /**
     * TEARDOWN events are ignored entirely and count toward no bucket, not even the total.
     */
    public void accumulate(TripState m) {
      if (m.getState() == DriveState.TEARDOWN) {
        return;
      }

      if (m.getState() == DriveState.IN_DRIVE) {
        tripStartCount++;
        // Incremental mean with integer division; the count is raised first, so the divisor is
        // never zero. With average 10 after one event and a new value of 11, the count becomes 2
        // and the result is (10*1 + 11) / 2 = 10, so fractions are truncated at each step. The
        // duration averages are fed from getStartTime and the GPS-point averages from getSequence.
        tripStartAverageDuration =
            (tripStartAverageDuration * (tripStartCount - 1) + m.getStartTime()) / tripStartCount;
        tripStartAverageNumGPSPoints =
            (tripStartAverageNumGPSPoints * (tripStartCount - 1) + m.getSequence()) / tripStartCount;
      } else {
        // Every state reaching here other than IN_DRIVE (TEARDOWN returned earlier) counts as a
        // false detection.
        falseInDetectionCount++;
        falseInDetectionAverageDuration =
                (falseInDetectionAverageDuration * (falseInDetectionCount - 1) + m.getStartTime()) /
                falseInDetectionCount;
        falseInDetectionAverageNumGPSPoints =
            (falseInDetectionAverageNumGPSPoints * (falseInDetectionCount - 1) + m.getSequence()) /
            falseInDetectionCount;
      }

      totalCount++;
      totalAverageDuration =
          (totalAverageDuration * (totalCount - 1) + m.getStartTime()) / totalCount;
      totalAverageNumGPSPoints =
          (totalAverageNumGPSPoints * (totalCount - 1) + m.getSequence()) / totalCount;
    }

    public JSONObject toJson() {
      JSONObject json = new JSONObject();
      try {
        json.put("tripStartCount", tripStartCount);
        json.put("tripStartAverageDuration", tripStartAverageDuration);
        json.put("tripStartAverageNumGPSPoints", tripStartAverageNumGPSPoints);
        json.put("falseInDetectionCount", falseInDetectionCount);
        json.put("falseInDetectionAverageDuration", falseInDetectionAverageDuration);
        json.put("falseInDetectionAverageNumGPSPoints", falseInDetectionAverageNumGPSPoints);
        json.put("totalCount", totalCount);
        json.put("totalAverageDuration", totalAverageDuration);
        json.put("totalAverageNumGPSPoints", totalAverageNumGPSPoints);
        // terminatedCount is always written as 0 and is not read back by the JSON constructor.
        json.put("terminatedCount", 0);
      } catch (JSONException e) {
        Logger2.log(TAG, "toJson", "Exception occurred when trying to convert inDetectionState metrics to JSON: " + e, new Object[0]);
        return null;
      }
      return json;
    }

    /**
     * Fields are read in order; if one is missing the error is logged and it and all later
     * counters stay 0.
     */
    public InDetectionStateMetrics(JSONObject json) {
      try {
        tripStartCount = json.getInt("tripStartCount");
        tripStartAverageDuration = json.getLong("tripStartAverageDuration");
        tripStartAverageNumGPSPoints = json.getInt("tripStartAverageNumGPSPoints");
        falseInDetectionCount = json.getInt("falseInDetectionCount");
        falseInDetectionAverageDuration = json.getLong("falseInDetectionAverageDuration");
        falseInDetectionAverageNumGPSPoints = json.getInt("falseInDetectionAverageNumGPSPoints");
        totalCount = json.getInt("totalCount");
        totalAverageDuration = json.getLong("totalAverageDuration");
        totalAverageNumGPSPoints = json.getInt("totalAverageNumGPSPoints");
      } catch (JSONException e) {
        Logger2.logMessage("Couldn't extract field from JSON object when creating metric: "+e);
      }
    }
  }

  public InDetectionStateMetricGenerator(Context context) {
    super();
    this.context = context;
    // moveFileToSdkDirectory runs before loadFromFile, which reads from the SDK directory.
    DriveSdkUtil.moveFileToSdkDirectory(context, kInDetectionStateMetricFileName);
    loadFromFile();
  }

  /**
   * Rebuilds metricsByState from the file. A missing file is created holding an empty object; a
   * null read leaves the map empty. Keys other than "details" become InDetectionStateMetrics and
   * the "details" array becomes the DetailMetrics list; a parse error midway is logged and keeps
   * whatever entries were already added.
   */
  private void loadFromFile() {
    metricsByState = new HashMap<>();
    File inDetectionMetricsFile = new File(DriveSdkUtil.getSdkDirectory(context), kInDetectionStateMetricFileName);
    if (!inDetectionMetricsFile.exists()) {
      metricsByState = new HashMap<>();
      writeToFile();
    } else {
      JSONObject json = DriveSdkUtil.readJsonFile(context, kInDetectionStateMetricFileName);
      if (json == null) {
        return;
      }
      try {
        Iterator<?> keys = json.keys();

        // The details array is parsed after the loop, once the key is known to exist, since
        // getJSONArray throws for a missing key.
        boolean detailsKeyFound = false;
        while (keys.hasNext()) {
          String key = (String) keys.next();
          if (!key.equals(kDetails)) {
            metricsByState.put(key, new InDetectionStateMetrics(json.getJSONObject(key)));
          } else {
            detailsKeyFound = true;
          }
        }

        if (detailsKeyFound) {
          JSONArray jsonArray = json.getJSONArray(kDetails);
          ArrayList<DetailMetrics> detailMetrics = new ArrayList<>();
          for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            detailMetrics.add(new DetailMetrics(jsonObject));
          }

          metricsByState.put(kDetails, detailMetrics);
        }
      } catch (JSONException e) {
        Logger2.log(
            TAG,
            "loadGeneratorFields",
            "Error occurred extracting inDetectionState metric field from JSON: " + e);
      }
    }
  }

  private void writeToFile() {
    JSONObject json = new JSONObject();

    for (String key: metricsByState.keySet()) {
      if (!key.equals(kDetails)) {
        JSONObject jsonObject = ((InDetectionStateMetrics) metricsByState.get(key)).toJson();
        // If any aggregate fails to convert, the method returns before writing, so the file keeps
        // its previous content.
        if (jsonObject == null) {
          return;
        }

        try {
          json.put(key, jsonObject);
        } catch (JSONException e) {
          Logger2.log(TAG, "writeToFile", "Couldn't store metrics for: " + key + ": " + e);
        }
      } else {
        // Detail records that fail to convert are dropped one by one instead of aborting the
        // write.
        ArrayList<DetailMetrics> detailMetricsArrayList =
            (ArrayList<DetailMetrics>) metricsByState.get(kDetails);

        JSONArray detailsJsonArray = new JSONArray();
        for (DetailMetrics detailMetrics : detailMetricsArrayList) {
          JSONObject jsonObject = detailMetrics.toJson();
          if (jsonObject != null) {
            detailsJsonArray.put(jsonObject);
          }
        }

        try {
          json.put(kDetails, detailsJsonArray);
        } catch (JSONException e) {
          Logger2.log(TAG, "writeToFile", "Couldn't store metrics for: " + kDetails + ": " + e);
        }
      }
    }

    try {
      DriveSdkUtil.writeSdkFile(context, kInDetectionStateMetricFileName, json.toString().getBytes(StandardCharsets.UTF_8));
    } catch (FileNotFoundException e) {
      Logger2.log(TAG, "writeToFile", ("Error opening inDetectionState metric file: " + e.getMessage()));
    } catch (IOException e) {
      Logger2.log(TAG, "writeToFile", "Unable to close inDetectionState metric output stream: " + e);
    }
  }

  /**
   * Only "in_detection_event" is handled. The event goes into two aggregates, its trigger-name
   * bucket and "total", each created on first use; then a detail record is added and the file is
   * rewritten, so the file matches memory after every event.
   */
  @Override
  public void onIntent(Intent i) {
    String action = i.getAction();
    if (action.equals("in_detection_event")) {
      TripState m = i.getParcelableExtra("in_detection_event");

      if(!metricsByState.containsKey(m.getTriggerName())) {
        metricsByState.put(m.getTriggerName(), new InDetectionStateMetrics());
      }
      InDetectionStateMetrics gm = (InDetectionStateMetrics)
          metricsByState.get(m.getTriggerName());

      gm.accumulate(m);

      if(!metricsByState.containsKey("total")) {
        metricsByState.put("total", new InDetectionStateMetrics());
      }

      InDetectionStateMetrics gm2 = (InDetectionStateMetrics)
          metricsByState.get("total");

      gm2.accumulate(m);

      if (!metricsByState.containsKey(kDetails)) {
        metricsByState.put(kDetails, new ArrayList<DetailMetrics>());
      }

      ArrayList<DetailMetrics> dtms = (ArrayList<DetailMetrics>) metricsByState.get(kDetails);
      // Arguments bind by position: startTime to duration, state name to nextState, label to
      // nextStateReason, sourceId and priority to the previous and current confidence, getDuration
      // to startTimestamp and tag to tripStartDetectorId.
      dtms.add(new DetailMetrics(
          m.getStartTime(),
          m.getState().name(),
          m.getLabel(),
          m.getSourceId(),
          m.getPriority(),
          m.getDuration(),
          m.getTag()));

      writeToFile();
    }
  }

  /**
   * Returns the file's content as read before the reset (null if reading fails), then clears the
   * map and writes an empty object, so each call reports only events since the previous call.
   */
  @Override
  public JSONObject buildMetricJson() {
    JSONObject json = DriveSdkUtil.readJsonFile(context, kInDetectionStateMetricFileName);
    metricsByState = new HashMap<>();
    writeToFile();
    return json;
  }

  /**
   * Deletes the file but keeps metricsByState in memory; a later event writes the file again from
   * that map.
   */
  @Override
  public void onStop() {
    File inDetectionMetricsFile = new File(DriveSdkUtil.getSdkDirectory(context), kInDetectionStateMetricFileName);
    if (!inDetectionMetricsFile.delete()) {
      Logger2.logEvent(TAG, "deleteMetricFile", "Unable to delete file: " + inDetectionMetricsFile.getName());
    }
  }

  @Override
  public ResourceUsage getMetricType() {
    return ResourceUsage.InDetectionState;
  }

  /**
   * The single action this collector handles; onIntent matches the same string.
   */
  @Override
  public List<String> getActions() {
    return inDetectionEventNames;
  }
}
