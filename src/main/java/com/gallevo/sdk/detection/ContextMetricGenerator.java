package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.gallevo.sdk.utilities.Logger2;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the runs of the SDK's scheduled jobs ("job_event"): per job tag the number of runs,
 * immediate runs, and the total start latency and execution time since the last metric.
 */
public class ContextMetricGenerator extends BroadcastCollector {
  private static final List<String> ACTIONS = Collections.singletonList("job_event");

  private final Context context;
  /** Per tag: runs, immediate runs, total latency ms, total execution ms. */
  private final Map<String, long[]> jobs = new TreeMap<>();

  public ContextMetricGenerator(Context context) {
    this.context = context;
  }

  @Override
  public List<String> getActions() {
    return ACTIONS;
  }

  @Override
  public synchronized void onIntent(Intent intent) {
    if (intent == null || !"job_event".equals(intent.getAction())) {
      return;
    }
    String tag = intent.getStringExtra("tag");
    if (tag == null) {
      return;
    }
    long[] totals = jobs.get(tag);
    if (totals == null) {
      // A tag's entry is created together with its first run, so totals[0] is at least 1 and the
      // averages below never divide by zero.
      totals = new long[4];
      jobs.put(tag, totals);
    }
    totals[0]++;
    if (intent.getBooleanExtra("isImmediate", false)) {
      totals[1]++;
    }
    // A missing extra adds 0 and so lowers that tag's averages.
    totals[2] += intent.getLongExtra("latency", 0L);
    totals[3] += intent.getLongExtra("executionDuration", 0L);
  }

  @Nullable
  @Override
  public synchronized JSONObject buildMetricJson() {
    if (jobs.isEmpty()) {
      return null;
    }
    JSONObject json = new JSONObject();
    try {
      for (Map.Entry<String, long[]> entry : jobs.entrySet()) {
        long[] totals = entry.getValue();
        JSONObject job = new JSONObject();
        job.put("count", totals[0]);
        job.put("immediateCount", totals[1]);
        // Integer division truncates: 250 ms of latency over 3 runs reports 83.
        job.put("averageLatency", totals[2] / totals[0]);
        job.put("averageExecutionDuration", totals[3] / totals[0]);
        json.put(entry.getKey(), job);
      }
    } catch (JSONException e) {
      Logger2.log("ContextMetricGenerator", "buildMetricJson", "Unable to build metric: " + e);
      return null;
    }
    // Cleared only after a successful build, so a failed build keeps the totals for the next
    // metric.
    jobs.clear();
    return json;
  }

  @Override
  public ResourceUsage getMetricType() {
    return ResourceUsage.JobScheduler;
  }

  @Override
  public void onStop() {
  }
}
