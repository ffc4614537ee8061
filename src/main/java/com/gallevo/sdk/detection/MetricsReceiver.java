/*
 * Receives local broadcasts for the actions of thirteen collectors and hands each intent to every
 * collector. At most once per 86,400,000 ms it queues each available collector metric as an
 * SdkMetric event. The constructor builds the collectors, merges their actions into one
 * IntentFilter and registers on LocalBroadcaster. The last emission time lives in GallevoCore
 * rather than in this object. unregister detaches the receiver and clears a flag that onEvent
 * checks.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.gallevo.sdk.manager.DebugDataManager;
import com.gallevo.sdk.utilities.Clock;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MetricsReceiver extends ManagedReceiver {
  private final Context context;
  private boolean enabled2 = true;
  private final GallevoCore store;
  private List<BroadcastCollector> collectors;
  private final DataStore eventSink;

  public MetricsReceiver(Context context, DataStore eventSink) {
    this.context = context;
    this.eventSink = eventSink;

    store = GallevoCore.getInstance(context);
    // -1 means no emission time is stored yet; starting the window now makes the first emission
    // come a day later.
    if (store.getLastSdkMetricTimestamp() == -1) {
      store.setLastSdkMetricTimestamp(Clock.now());
    }

    collectors = createCollectors(this.context, this.eventSink);

    IntentFilter filter = new IntentFilter();
    for (BroadcastCollector m : collectors) {
      for (String action : m.getActions()) {
        filter.addAction(action);
      }
    }

    register(LocalBroadcaster.getInstance(this.context), filter);
  }

  public void unregister() {
    unregister(LocalBroadcaster.getInstance(this.context));
    // onEvent checks this flag, so any event delivered after unregister is dropped.
    enabled2 = false;
  }

  @Override
  public void onEvent(Context context, Intent intent) {
    if (!enabled2) {
      // Bail out if the metrics collectors are not enabled.
      return;
    }

    long now = Clock.now();
    long oldTimestamp = store.getLastSdkMetricTimestamp();
    // If the stored time was reset to -1, the window restarts now and nothing is emitted on this
    // event.
    if (oldTimestamp == -1) {
      oldTimestamp = now;
      store.setLastSdkMetricTimestamp(now);
    }

    // emit the collected metrics at most once a day
    if (now - oldTimestamp > 86400000L) {
      for (BroadcastCollector m : collectors) {
        JSONObject json = m.buildMetricJson();
        if (json != null) {
          ResourceUsage type = m.getMetricType();
          // The base record covers the window from oldTimestamp to now; if adding metricType
          // throws, the entry is still queued without it.
          JSONObject blob = DebugDataManager.buildBaseRecord(store, oldTimestamp, now);
          try {
            blob.put("metricType", type.value);
          } catch (JSONException e) {
          }

          eventSink.getEventQueue()
              .add(new EventQueue.Entry("SdkMetric", blob, json));
        }
      }

      // The window restarts even when no collector had a metric to report.
      store.setLastSdkMetricTimestamp(now);
    }

    // Intents reach the collectors after any emission, so the event that closes a window counts
    // toward the next one.
    for (BroadcastCollector m : collectors) {
      m.onIntent(intent);
    }
  }

  /** Calls {@link BroadcastCollector#onStop() } on a fresh set of collectors. */
  public static void stopCollectors(Context context) {
    // These collectors get a null DataStore, which ActivityUsageMetricGenerator receives as its
    // argument.
    List<BroadcastCollector> collectors = createCollectors(context, null);
    for (BroadcastCollector c : collectors) {
      c.onStop();
    }
  }

  /**
   * List order sets the order in which metrics are emitted and intents are delivered.
   */
  public static List<BroadcastCollector> createCollectors(Context context, DataStore dataStore) {
    List<BroadcastCollector> collectors = new ArrayList<>();
    collectors.add(new NetworkMetricGenerator(context));
    collectors.add(new InDetectionStateMetricGenerator(context));
    collectors.add(new GpsUsageMetricGenerator(context));
    collectors.add(new CpuMetricGenerator(context));
    collectors.add(new ActivityUsageMetricGenerator(dataStore));
    collectors.add(new IntentMetricGenerator(context));
    collectors.add(new TripStateMachineTransitionMetricGenerator(context));
    collectors.add(new DriveResumeMetricGenerator(context));
    collectors.add(new DiskUsageMetricGenerator(context));
    collectors.add(new PlayApiClientSuspendedMetricGenerator(context));
    collectors.add(new PublicApiMetricGenerator(context));
    collectors.add(new CollisionCallbackLatencyMetricGenerator(context));
    collectors.add(new ContextMetricGenerator(context));

    return collectors;
  }
}
