/*
 * Collects GPS usage statistics from broadcast "gps_usage_event" intents and saves them as JSON in
 * an SDK-directory file after every update. Metrics are grouped by state name, then by source.
 * Each state also has a "total" bucket, and a running totalDuration is kept. Each bucket stores a
 * count and integer running averages. The constructor moves the file into the SDK directory and
 * loads it, so data survives restarts. buildMetricJson hands back the saved JSON and resets memory
 * and file together, and onStop deletes the file.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.utilities.DriveSdkUtil;
import com.gallevo.sdk.utilities.Logger2;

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

public class GpsUsageMetricGenerator extends BroadcastCollector {

  /**
   * Name passed to the DriveSdkUtil move, read and write helpers.
   */
  private static final String metricFile = "gallevo_gpsUsageMetricFile";
  private static final List<String> eventNames =
          Collections.singletonList("gps_usage_event");
  private Context context;

  /**
   * A Map of state names to Maps of Sources to their respective gpsUsage metrics.
   */
  private Map<String, Map<String, GpsUsageMetrics>> metricsByType;
  /**
   * Sum of getTimestamp over all events since the last reset, saved at top level under
   * "totalDuration" beside the state names.
   */
  private long totalDuration;

  public GpsUsageMetricGenerator(Context context) {
    this.totalDuration = 0;
    this.context = context;
    DriveSdkUtil.moveFileToSdkDirectory(context, metricFile);
    loadMetricsFromFile();
  }

  private void loadMetricsFromFile() {
    // Reset first, so a missing or unreadable file leaves an empty map rather than older data.
    metricsByType = new HashMap<>();
    // Create the file if it doesn't already exist
    File file = new File(DriveSdkUtil.getSdkDirectory(context), metricFile);
    if (!file.exists()) {
      metricsByType = new HashMap<>();
      totalDuration = 0;
      saveMetricsToFile();
    } else {
      JSONObject metricsJson = DriveSdkUtil.readJsonFile(context, metricFile);
      // An unreadable file leaves the map empty and totalDuration unchanged, without rewriting the
      // file.
      if (metricsJson == null) {
        return;
      }
      try {
        Iterator<String> typeKeys = metricsJson.keys();
        while (typeKeys.hasNext()) {
          String typeKey = typeKeys.next();
          // This is the only top-level key that is not a state; every other key holds a
          // source-to-metrics object.
          if (typeKey.equals("totalDuration")) {
            totalDuration = metricsJson.getLong("totalDuration");
          } else {
            Map<String, GpsUsageMetrics> metricsBySource = new HashMap<>();
            JSONObject sourceDic = metricsJson.getJSONObject(typeKey);
            Iterator<String> sourceKeys = sourceDic.keys();
            while (sourceKeys.hasNext()) {
              String srcKey = sourceKeys.next();
              GpsUsageMetrics gpsMetrics = new GpsUsageMetrics(sourceDic.getJSONObject(srcKey));
              metricsBySource.put(srcKey, gpsMetrics);
            }
            metricsByType.put(typeKey, metricsBySource);
          }
        }
      } catch (JSONException error) {
        Logger2.log("GpsUsageMetricGenerator", "loadGeneratorFields",
                "Error occurred extracting gps usage metric field from JSON: " + error.getMessage());
      }
    }
  }

  private void saveMetricsToFile() {
    JSONObject metrics = new JSONObject();
    for (String type : metricsByType.keySet()) {
      Map<String, GpsUsageMetrics> metricsBySource = metricsByType.get(type);
      JSONObject metricsBySourceJson = new JSONObject();
      for (String source : metricsBySource.keySet()) {
        GpsUsageMetrics sourceMetrics = metricsBySource.get(source);
        JSONObject sourceJson = sourceMetrics.toJson();
        // One bucket failing to serialise aborts the whole save, so the file keeps its previous
        // contents.
        if (sourceJson == null) {
          return;
        }
        try {
          metricsBySourceJson.put(source, sourceJson);
        } catch (JSONException error) {
          Logger2.log("GpsUsageMetricGenerator", "writeToFile",
                  "Couldn't store metrics for: " + source + ": " + error.getMessage());
        }
      }
      try {
        metrics.put(type, metricsBySourceJson);
      } catch (JSONException error) {
        Logger2.log("GpsUsageMetricGenerator", "writeToFile",
                "Couldn't store metrics for: " + type + ": " + error.getMessage());
      }
    }

    try {
      metrics.put("totalDuration", totalDuration);
      // The whole file is rewritten on every save.
      DriveSdkUtil.writeSdkFile(context, metricFile, metrics.toString().getBytes());
    } catch (FileNotFoundException error) {
      Logger2.log("GpsUsageMetricGenerator", "writeToFile",
              "Error opening gps usage metric file: " + error.getMessage());
    } catch (IOException error) {
      Logger2.log("GpsUsageMetricGenerator", "writeToFile",
              "Unable to close gps usage metric output stream: " + error.getMessage());
    } catch (JSONException error) {
      Logger2.log("GpsUsageMetricGenerator", "writeToFile",
              "Couldn't store metrics for: totalDuration: " + error.getMessage());
    }
  }

  @Override
  public void onIntent(Intent intent) {
    // getActions registers only this action, and any other action is ignored.
    if (intent.getAction().equals("gps_usage_event")) {
      GpsUsageEvent update = intent.getParcelableExtra("gps_usage_event");

      // A new state gets its source bucket plus a "total" bucket. An existing state only gains a
      // missing source bucket, since "total" was made with it or loaded from the file.
      if (!metricsByType.containsKey(update.getStateName())) {
        Map<String, GpsUsageMetrics> metricsBySource = new HashMap<>();
        metricsBySource.put(update.getSource(), new GpsUsageMetrics());
        metricsBySource.put("total", new GpsUsageMetrics());
        metricsByType.put(update.getStateName(), metricsBySource);
      } else {
        Map<String, GpsUsageMetrics> metricsBySource = metricsByType.get(update.getStateName());
        if (!metricsBySource.containsKey(update.getSource())) {
          metricsBySource.put(update.getSource(), new GpsUsageMetrics());
        }
      }

      Map<String, GpsUsageMetrics> metricsBySource = metricsByType.get(update.getStateName());
      metricsBySource.get(update.getSource()).addSample(update);
      metricsBySource.get("total").addSample(update);

      // The same getTimestamp value that the averages treat as a duration.
      this.totalDuration += update.getTimestamp();
      saveMetricsToFile();
    }
  }

  @Override
  public JSONObject buildMetricJson() {
    // Read before the reset so the caller gets the accumulated data; it may be null if the file
    // could not be read.
    JSONObject result = DriveSdkUtil.readJsonFile(context, metricFile);
    metricsByType = new HashMap<>();
    totalDuration = 0;
    saveMetricsToFile();
    return result;
  }

  @Override
  public List<String> getActions() {
    return eventNames;
  }

  @Override
  public ResourceUsage getMetricType() {
    return ResourceUsage.GpsUsage;
  }

  @Override
  public void onStop() {
    File file = new File(DriveSdkUtil.getSdkDirectory(context), metricFile);
    // A failed delete is only logged.
    if (!file.delete()) {
      Logger2.error("GpsUsageMetricGenerator", "deleteMetricFile",
              "Unable to delete file: " + file.getName());
    }
  }

  /**
   * Running averages kept in integer arithmetic; count is the number of samples folded in.
   */
  public static class GpsUsageMetrics {
    public long averageDuration;
    public int averageNumPoints, count;

    public GpsUsageMetrics() {
      count = 0;
      averageDuration = 0;
      averageNumPoints = 0;
    }

    public void addSample(GpsUsageEvent update) {
      this.count += 1;
      // The new sample is folded into the old average using the updated count; integer division
      // truncates. For example, average 10 with count becoming 3 and sample 16 gives (20 + 16) / 3
      // = 12, while sample 15 gives 35 / 3 = 11.
      this.averageDuration =
              (this.averageDuration * (this.count - 1) + update.getTimestamp()) /
                      this.count;
      // Uses the event's getCode value as the point count, in the same int running-average form.
      this.averageNumPoints =
              (this.averageNumPoints * (this.count - 1) + update.getCode()) /
                      this.count;
    }

    public JSONObject toJson() {
      try {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("count", count);
        jsonObject.put("averageDuration", averageDuration);
        jsonObject.put("averageNumPoints", averageNumPoints);
        return jsonObject;
      } catch (JSONException error) {
        Logger2.log("GpsUsageMetricGenerator$GpsUsageMetrics", "toJson",
                "Exception occurred when trying to convert gpsUsage metrics to JSON: " + error.getMessage());
      }
      // A null return makes saveMetricsToFile abort without writing.
      return null;
    }

    /**
     * Fields are read in order; on a failure, fields already read keep their values and the rest
     * stay 0.
     */
    public GpsUsageMetrics(JSONObject json) {
      try {
        count = json.getInt("count");
        averageDuration = json.getLong("averageDuration");
        averageNumPoints = json.getInt("averageNumPoints");
      } catch (JSONException error) {
        Logger2
                .log("Couldn't extract field from JSON object when creating metric: " + error.getMessage());
      }
    }
  }

}
