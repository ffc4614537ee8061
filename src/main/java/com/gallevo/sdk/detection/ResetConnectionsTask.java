/*
 * Job body that runs inside the dispatcher's blocking call and checks each activity type from the
 * SDK config. When a type's signals look stale, it stops and re-queries the matching manager, then
 * marks connections as reset in the state store. Activity streams count as stale when their last
 * data point is missing or older than 15 minutes. Geofences are reset when none have been added
 * yet or the last addition is at least an hour old. Staleness is always measured from Clock.now().
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers;
import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.services.GallevoWorker;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger2;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.Job;

/**
 * Task to monitor if the activity/geofence signals have dropped.
 * If they have, then tries re-establishing (restarting) those pending intents.
 */
public class ResetConnectionsTask {

  // Window within which a recognized activity is expected before reconnecting.
  @VisibleForTesting
  public static final long recentActivityWindowMs = TimeUnit.MINUTES.toMillis(15);
  // Reset geofences once every 1 hour.
  public static final long geofenceResetIntervalMs = TimeUnit.HOURS.toMillis(1);
  /**
   * Passed to every manager call and used to get the api instance inside the job.
   */
  private Context context;

  public ResetConnectionsTask(Context context) {
    this.context = context;
  }

  /**
   * Check if any of the streams (activity/geofence) have dropped for the last 15 min.
   * If they have, then re-establish the stream.
   */
  public static void maybeStopActivityUpdates(ResetConnectionsTask resetConnectionsTask,
                                              final GallevoBaseApi api) {
    // The per-type checks and the beacon scan stop run only in AUTO_ON mode; pauseServices at the
    // end runs in every mode.
    final GallevoCore gallevoCore = api.getSessionStore();
    if (gallevoCore.getDriveDetectionMode() == GallevoDriveDetectionMode.AUTO_ON) {
      List<ActivityType> activityTypes = SdkConfigHelpers.getActivityTypes(gallevoCore.getSdkConfig());
      for (ActivityType activityType : activityTypes) {
        switch (activityType) {
          case RECOGNIZED_ACTIVITY:
            final long currentTimestamp = Clock.now();
            final GallevoCore sessionStore = api.getSessionStore();
            // Any recognized activity received in recent times shows that
            // activity detection is still alive.
            DataPoint lastActivityDataPoint = sessionStore.getLastActivity();
            // Example: a last activity 16 minutes old (960000 ms > 900000 ms) triggers a
            // reconnect, while exactly 15 minutes does not; a null data point, meaning nothing
            // received yet, always does.
            if (lastActivityDataPoint == null || (currentTimestamp - lastActivityDataPoint.timestamp)
                > recentActivityWindowMs) {
              Logger2.log("ResetConnectionsTask", "maybeStopActivityUpdates",
                  "No recent recognizedActivity, reconnecting");
              // For each stale stream, stop is called and then isEnabled is called on the same
              // manager with the same context, in that order.
              api.getSensorManager().stop(resetConnectionsTask.context);
              api.getSensorManager().isEnabled(resetConnectionsTask.context);
            }

            // The HMS activity stream is checked independently against the same current timestamp,
            // so both streams can be reconnected in one run.
            DataPoint lastHmsActivityDataPoint = sessionStore.getLastHmsActivity();
            if (lastHmsActivityDataPoint == null || (currentTimestamp - lastHmsActivityDataPoint.timestamp)
                    > recentActivityWindowMs) {
              Logger2.log("ResetConnectionsTask", "maybeStopActivityUpdates",
                      "No recent HMS recognizedActivity, reconnecting");
              api.getVehicleManager().stop(resetConnectionsTask.context);
              api.getVehicleManager().isEnabled(resetConnectionsTask.context);
            }
            break;
          case STATIC_LOCATION_UPDATES:
            // Static location updates check geofences only while the API is paused;
            // GEOFENCE_ACTIVITY checks them regardless.
            if (api.isPaused()) {
              // If sdk is paused, ensure that geofences are active.
              resetConnectionsTask.maybeStopGeofenceManager(api);
            }
            break;
          case GEOFENCE_ACTIVITY:
            resetConnectionsTask.maybeStopGeofenceManager(api);
            break;
          case CLOCKED_ACTIVITY_RECOGNITION:
            // This case has no break and falls into default, which does nothing, so the outcome
            // matches a break.
            api.getDebugManager().stop(resetConnectionsTask.context);
            api.getDebugManager().isActive(resetConnectionsTask.context);
          default:
            // do nothing
        }
      }
      // Called once after the loop, not once per activity type.
      BeaconScanCoordinator.stopBeaconScan(resetConnectionsTask.context);
      Logger2.log("ResetConnectionsTask", "maybeSetupPendingIntents",
              "stopBeaconScan was called in ResetConnectionsTask.");
    }
    api.pauseServices();
  }

  /**
   * Entrypoint when the task gets executed.
   */
  @NonNull
  public GallevoWorker.JobResult runJob(Job job) {
    Logger2.log("ResetConnectionsTask", "runJob", "resetConnectionsTask running");
    // A job cancelled before it starts reports SUCCESS; cancellation noticed inside the callable
    // reports FAILURE instead.
    if (job.isCancelled()) {
      return GallevoWorker.JobResult.SUCCESS;
    }

    // The callable's result comes back through runBlocking; a null result there is mapped to
    // FAILURE on return.
    GallevoWorker.JobResult result = GallevoHandlerDispatcher.getInstance(context).runBlocking(
        new Callable<GallevoWorker.JobResult>() {
      @Override
      public GallevoWorker.JobResult call() {
        GallevoBaseApi api = GallevoBaseApi.getOrCreateInstance(context);
        if (api == null || job.isCancelled()) {
          return GallevoWorker.JobResult.FAILURE;
        } else {
          Logger2.log("ResetConnectionsTask$1", "call", "Reset connections job in progress");
          maybeStopActivityUpdates(ResetConnectionsTask.this, api);
          // Set only on the success path, after the checks have finished.
          api.getStateStore().setConnectionsReset(true);
          return GallevoWorker.JobResult.SUCCESS;
        }
      }
    });
    return result == null ? GallevoWorker.JobResult.FAILURE : result;
  }

  private void maybeStopGeofenceManager(GallevoBaseApi api) {
    final long currentTimeMs = Clock.now();
    final long lastGeofenceAdditionTimestamp = api.getSessionStore().getLastGeofenceAdditionTimestamp();
    // -1 marks that no geofence has been added. Otherwise the reset fires once at least 3600000 ms
    // have passed: 3600000 ms elapsed resets, 3599999 does not. This uses >=, unlike the strict >
    // in the activity check.
    if ((lastGeofenceAdditionTimestamp == -1) ||  // not geofences added till now
        ((currentTimeMs - lastGeofenceAdditionTimestamp) >= geofenceResetIntervalMs)) {
      Logger2.log("ResetConnectionsTask", "maybeStopGeofenceManager", "Resetting geofences");
      api.getGeofenceManager().resetGeofences(context);
    }
  }

}
