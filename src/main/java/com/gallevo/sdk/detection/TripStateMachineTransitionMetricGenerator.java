/*
 * Counts trip state machine transitions per source state and event, keeping the counts in a
 * two-level map that mirrors a JSON file in the SDK directory. The constructor moves that file
 * into the directory and loads it, and each transition broadcast increments one counter and
 * rewrites the whole file. buildMetricJson returns the file's contents and then clears both the
 * map and the file, and onStop deletes the file.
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

public class TripStateMachineTransitionMetricGenerator extends BroadcastCollector {

  private static final List<String> TRANSITION_EVENT_NAMES =
      Collections.singletonList("trip_state_machine_transition_event");

  private Context context;

  /**
   * The outer key is the from-state and the inner key is the event name; on disk this becomes
   * {fromState: {event: {"count": n}}}.
   */
  private Map<String, Map<String, TripStateMachineTransitionMetrics>> transitionMetrics;

  public TripStateMachineTransitionMetricGenerator(Context context) {
    this.context = context;
    DriveSdkUtil.moveFileToSdkDirectory(context, "gallevo_TSMTransitionMetricFile");
    this.loadMetrics();
  }

  private void loadMetrics() {
    transitionMetrics = new HashMap<>();
    File transitionMetricsFile =
        new File(DriveSdkUtil.getSdkDirectory(this.context), "gallevo_TSMTransitionMetricFile");
    // A missing file is created empty so that later reads find it.
    if (!transitionMetricsFile.exists()) {
      transitionMetrics = new HashMap<>();
      this.writeMetricsToFile();
    } else {
      JSONObject data = DriveSdkUtil.readJsonFile(this.context, "gallevo_TSMTransitionMetricFile");
      // If the file cannot be read as JSON, the map stays empty and the next write replaces the
      // file.
      if (data == null) {
        return;
      }
      // A JSONException stops parsing but keeps the states already added to the map.
      try {
        Iterator<String> prevStateIterator = data.keys();
        while (prevStateIterator.hasNext()) {
          String prevState = prevStateIterator.next();
          Map<String, TripStateMachineTransitionMetrics> transitionEvents = new HashMap<>();
          JSONObject transitionJson = data.getJSONObject(prevState);
          Iterator<String> transitionEventIterator = transitionJson.keys();
          while (transitionEventIterator.hasNext()) {
            String transitionEvent = transitionEventIterator.next();
            transitionEvents.put(transitionEvent, new TripStateMachineTransitionMetrics(
                transitionJson.getJSONObject(transitionEvent)));
          }
          transitionMetrics.put(prevState, transitionEvents);
        }
      } catch (JSONException e) {
        Logger2.log(
            "TSMTransitionMetricGenerator",
            "loadGeneratorFields",
            "Error occurred extracting gps usage metric field from JSON: " + e.getMessage());
      }
    }
  }

  private void writeMetricsToFile() {
    // Rebuilds the whole JSON from the map on each call, so the file reflects the full in-memory
    // counts.
    JSONObject data = new JSONObject();
    for(String prevState : transitionMetrics.keySet()) {
      Map<String, TripStateMachineTransitionMetrics> transitionEvents = transitionMetrics.get(prevState);
      JSONObject transitionEventsJson = new JSONObject();
      for(String transitionEvent : transitionEvents.keySet()) {
        JSONObject json = TripStateMachineTransitionMetrics.toJson(transitionEvents.get(transitionEvent));
        // A null from toJson returns before anything is written, leaving the previous file
        // contents in place.
        if(json == null) {
          return;
        }
        try {
          transitionEventsJson.put(transitionEvent, json);
        } catch (JSONException e) {
          Logger2.log(
              "TSMTransitionMetricGenerator",
              "writeToFile",
              "Couldn't store metrics for: " + transitionEvent + ": " + e.getMessage());
        }
      }
      try {
        data.put(prevState, transitionEventsJson);
      } catch (JSONException e){
        Logger2.log(
            "TSMTransitionMetricGenerator",
            "writeToFile",
            "Couldn't store metrics for: " + prevState + ": " + e.getMessage());
      }
    }

    try {
      DriveSdkUtil.writeSdkFile(this.context, "gallevo_TSMTransitionMetricFile",
          data.toString().getBytes());
    } catch (FileNotFoundException exception) {
      Logger2.log(
          "TSMTransitionMetricGenerator",
          "writeToFile",
          "Error opening state change metric file: "
              + exception.getMessage());
    } catch (IOException exception) {
      Logger2.log(
          "TSMTransitionMetricGenerator",
          "writeToFile",
          "Unable to close state change metric output stream: "
              + exception.getMessage());
    }
  }

  @Override
  public void onIntent(Intent intent) {
    if(intent.getAction().equals("trip_state_machine_transition_event")) {
      TripStateMachineTransitionEvent transitionEvent =
          intent.getParcelableExtra("trip_state_machine_transition_event");
      // Creates the nested maps the first time a state or event is seen, so the increment below
      // always finds a counter; for example, the first broadcast for state A with event e yields a
      // count of 1.
      if(!transitionMetrics.containsKey(transitionEvent.getFromState())) {
        Map<String, TripStateMachineTransitionMetrics> events = new HashMap<>();
        events.put(transitionEvent.getEvent(), new TripStateMachineTransitionMetrics());
        transitionMetrics.put(transitionEvent.getFromState(), events);
      } else {
        Map<String, TripStateMachineTransitionMetrics> events = transitionMetrics.get(transitionEvent.getFromState());
        if(!events.containsKey(transitionEvent.getEvent())) {
          events.put(transitionEvent.getEvent(), new TripStateMachineTransitionMetrics());
        }
      }
      TripStateMachineTransitionMetrics.increment(transitionMetrics.get(transitionEvent.getFromState()).get(transitionEvent.getEvent()));
      // Writing after every transition keeps the file current, at the price of a full rewrite each
      // time.
      this.writeMetricsToFile();
    }
  }

  @Override
  public JSONObject buildMetricJson() {
    // Reads the file before clearing it, so the returned JSON holds the counts since the previous
    // call and the next period starts from zero.
    JSONObject output = DriveSdkUtil.readJsonFile(this.context, "gallevo_TSMTransitionMetricFile");
    this.transitionMetrics = new HashMap<>();
    this.writeMetricsToFile();
    return output;
  }

  @Override
  public void onStop() {
    File transitionMetricFile =
        new File(DriveSdkUtil.getSdkDirectory(context), "gallevo_TSMTransitionMetricFile");
    // A failed delete is only logged.
    if (!transitionMetricFile.delete()) {
      Logger2.logError(
          "TSMTransitionMetricGenerator",
          "deleteMetricFile",
          "Unable to delete file: " + transitionMetricFile.getName());
    }
  }

  @Override
  public List<String> getActions() {
    return TRANSITION_EVENT_NAMES;
  }

  @Override
  public ResourceUsage getMetricType() {
    return ResourceUsage.TripStateMachineTransition;
  }

  public static class TripStateMachineTransitionMetrics {

    /**
     * Returns null if the count cannot be put, which makes writeMetricsToFile stop without
     * writing.
     */
    public static JSONObject toJson(TripStateMachineTransitionMetrics metrics) {
      JSONObject json = new JSONObject();
      try {
        json.put("count", metrics.count);
      } catch (JSONException e) {
        Logger2.log(
            "TSMTransitionMetricGenerator$TSMTransitionMetrics",
            "toJson",
            "Exception occurred when trying to convert gpsUsage metrics to JSON: "
                + e.getMessage());
        json = null;
      }
      return json;
    }

    private int count;

    private TripStateMachineTransitionMetrics() {
      count = 0;
    }

    /**
     * If "count" is missing or is not an int, the count stays at 0.
     */
    private TripStateMachineTransitionMetrics(JSONObject jsonObject) {
      try {
        count = jsonObject.getInt("count");
      } catch (JSONException e) {
        Logger2.log(
            "Couldn't extract field from JSON object when creating metric: " +
                e.getMessage());
      }
    }

    public static void increment(TripStateMachineTransitionMetrics metrics) {
      metrics.count++;
    }
  }
}
