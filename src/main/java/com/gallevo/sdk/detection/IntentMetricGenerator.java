package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.gallevo.sdk.utilities.Logger2;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counts the geofence breach intents the SDK receives ("geofence_breach_event"), with and without
 * a location, since the last metric.
 */
public class IntentMetricGenerator extends BroadcastCollector {
  private static final List<String> ACTIONS = Collections.singletonList("geofence_breach_event");

  private final Context context;
  private int breachesWithLocation = 0;
  private int breachesWithoutLocation = 0;

  public IntentMetricGenerator(Context context) {
    this.context = context;
  }

  @Override
  public List<String> getActions() {
    return ACTIONS;
  }

  @Override
  public synchronized void onIntent(Intent intent) {
    // The action is checked again so that an intent with any other action is ignored, whatever
    // filter delivered it.
    if (intent == null || !"geofence_breach_event".equals(intent.getAction())) {
      return;
    }
    // An intent without the extra counts as a breach without location.
    if (intent.getBooleanExtra("geofenceBreachWithLocation", false)) {
      breachesWithLocation++;
    } else {
      breachesWithoutLocation++;
    }
  }

  @Nullable
  @Override
  public synchronized JSONObject buildMetricJson() {
    // Nothing is reported when no breach was counted.
    if (breachesWithLocation + breachesWithoutLocation == 0) {
      return null;
    }
    JSONObject json = new JSONObject();
    try {
      json.put("breachesWithLocation", breachesWithLocation);
      json.put("breachesWithoutLocation", breachesWithoutLocation);
    } catch (JSONException e) {
      Logger2.log("IntentMetricGenerator", "buildMetricJson", "Unable to build metric: " + e);
      return null;
    }
    // The counters reset only after the JSON is built. If building fails, the counts carry over
    // into the next metric.
    breachesWithLocation = 0;
    breachesWithoutLocation = 0;
    return json;
  }

  @Override
  public ResourceUsage getMetricType() {
    return ResourceUsage.Geofence;
  }

  @Override
  public void onStop() {
  }
}
