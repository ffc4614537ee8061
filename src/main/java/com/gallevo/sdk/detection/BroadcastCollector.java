package com.gallevo.sdk.detection;

import android.content.Intent;

import androidx.annotation.Nullable;

import java.util.List;

import org.json.JSONObject;

/**
 * Base class of a metric collector with:
 *     1. A list of broadcast actions that are relevant to this collector
 *     2. An intent handler which updates the collected data.
 *     3. A {@link #buildMetricJson() } method which generates a metric based on the collected data
 */

public abstract class BroadcastCollector {
  public BroadcastCollector() {
  }

  // Return a list of broadcast actions that are relevant to this collector.
  public abstract List<String> getActions();

  // Consume a broadcast event.
  public abstract void onIntent(Intent intent);

  // Return non-null JSONObject if a metric is available.
  @Nullable public abstract JSONObject buildMetricJson();

  // Return the {@link ResourceUsage} of this collector's metric.
  public abstract ResourceUsage getMetricType();

  /**
   * Called on a fresh collector by MetricsReceiver.stopCollectors, so it must not depend on state
   * gathered from intents.
   */
  public abstract void onStop();
}
