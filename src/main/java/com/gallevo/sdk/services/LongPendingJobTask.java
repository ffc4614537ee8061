/*
 * Decides which background maintenance jobs are overdue and launches each one through the
 * TaskScheduler. runLongPendingJobs takes the shared GallevoCore, DataStore and scheduler from the
 * GallevoBaseApi instance and checks each JobType with shouldRunJob. For each job that should run,
 * it launches a PendingJobRunner. When the scheduler calls onResult with a kotlinx Job, the runner
 * runs that job's task. On SUCCESS it writes the current time to a last-run timestamp in
 * GallevoCore, and shouldRunJob reads those timestamps on the next pass.
 */
package com.gallevo.sdk.services;

import android.content.Context;

import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.detection.CleanUpTask;
import com.gallevo.sdk.detection.DataStore;
import com.gallevo.sdk.detection.LameDuckCleanUpTask;
import com.gallevo.sdk.detection.ResetConnectionsTask;
import com.gallevo.sdk.detection.ResultCallback2;
import com.gallevo.sdk.detection.UploaderTask;
import com.gallevo.sdk.detection.GallevoBaseApi;
import com.gallevo.sdk.detection.GallevoCore;
import com.gallevo.sdk.manager.KillSwitchPoller;
import com.gallevo.sdk.manager.TaskScheduler;
import com.gallevo.sdk.services.PreferentialJobScheduler.JobType;
import com.gallevo.sdk.services.GallevoWorker.JobResult;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger2;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Job;

public class LongPendingJobTask {
  private Context context;

  private static final String TAG = "LongPendingJobTask";

  public LongPendingJobTask(Context context) {
    this.context = context.getApplicationContext();
  }

  public void runLongPendingJobs() {
    Logger2.debug(TAG, "run", "Running long pending jobs");
    GallevoBaseApi api = GallevoBaseApi.getOrCreateInstance(context);
    if (api == null) {
      return;
    }
    GallevoCore prefs = api.getSessionStore();
    TaskScheduler taskScheduler = api.getDriveManagerStore();
    DataStore database = api.getStateStore();
    // The same id list goes to shouldRunJob and to every runner; the lame-duck job needs it to be
    // non-null and non-empty.
    List<String> pendingUploadIds = api.getVehiclesByDriver(prefs.getDriverId());
    JobType[] jobTypes = JobType.values();
    // Only the first seven JobType constants are visited, in declaration order, so the enum must
    // have at least seven of them.
    for (int i = 0; i < 7; i++) {
      JobType jobType = jobTypes[i];
      if (shouldRunJob(jobType, pendingUploadIds, prefs, database)) {
        PendingJobRunner jobRunner = new PendingJobRunner(context,
            jobType, database, pendingUploadIds, prefs);
        taskScheduler.launch(jobRunner);
      }
    }
  }

  /**
   * UPLOAD runs when overdue, or when the newest stored Trip is newer than the settings'
   * tripWatermark. The lame-duck job runs only while no timestamp is stored and pending ids exist.
   * SDK_HEALTH is skipped when its interval is -1. The other types depend only on isJobOverdue.
   */
  private boolean shouldRunJob(JobType jobType, List<String> pendingUploadIds, GallevoCore prefs, DataStore database) {
    switch (jobType) {
      case UPLOAD: {
        long lastUploadTimestamp = prefs.getLastUploadJobTimestamp();
        if (!isJobOverdue(lastUploadTimestamp, JobType.UPLOAD)) {
          // Not overdue yet: run only if the newest trip is past the trip watermark
          ArrayList<Trip> trips = database.getPointsInRange(Trip.class, 0, Clock.now(),
              1, DataStore.SortOrder.DESC);
          if (trips.size() >= 1) {
            Trip newestTrip = trips.get(0);
            return database.getSettings().tripWatermark < newestTrip.timestamp;
          }
          return false;
        }
        return true;
      }
      case CLEANUP:
        long lastCleanupJobTimestamp = prefs.getLastCleanupJobTimestamp();
        return isJobOverdue(lastCleanupJobTimestamp, JobType.CLEANUP);
      case LAME_DUCK_WATERMARK: {
        long lastLameDuckWatermarkTimestamp = prefs.getLastLameDuckWatermarkTimestamp();
        // A stored timestamp of 1 or more means the job has already succeeded once, so it is never
        // launched again.
        if (lastLameDuckWatermarkTimestamp >= 1) {
          return false;
        }
        if (pendingUploadIds == null || pendingUploadIds.size() <= 0) {
          return false;
        }
        return true;
      }
      case KILL_SWITCH_POLLER:
        long lastAuthenticationSuccessTimestamp = prefs.getLastAuthenticationSuccessTimestamp();
        return isJobOverdue(lastAuthenticationSuccessTimestamp, JobType.KILL_SWITCH_POLLER);
      case RESET_CONNECTIONS:
        long lastResetConnectionsTimestamp = prefs.getLastResetConnectionsTimestamp();
        return isJobOverdue(lastResetConnectionsTimestamp, JobType.RESET_CONNECTIONS);
      case SDK_HEALTH:
        if (JobType.SDK_HEALTH.getIntervalSeconds(context) == -1) {
          // This JobType is disabled, do not run its jobs
          return false;
        }
        long lastSdkHealthTimestamp =
            prefs.getLastSdkHealthTimestamp();
        return isJobOverdue(lastSdkHealthTimestamp, JobType.SDK_HEALTH);
    }
    return false;
  }

  private boolean isJobOverdue(long lastTimestamp, JobType jobType) {
    // The interval is multiplied by 2 and by 1000 and compared with the time elapsed since the
    // last run. For example, an interval of 3600 gives a threshold of 7,200,000. A last timestamp
    // 9,000,000 below now is overdue, but one exactly 7,200,000 below is not, because the test is
    // strictly greater-than.
    return Clock.now() - lastTimestamp > jobType
        .getDoubleInterval(context) * 2 * 1000;
  }

  public class PendingJobRunner implements ResultCallback2 {
    private Context context;
    private JobType jobType;
    private DataStore settings;
    private List<String> pendingUploadIds;
    private GallevoCore prefs;

    public PendingJobRunner(Context c, JobType t, DataStore d,
                            List<String> p, GallevoCore s) {
      context = c;
      jobType = t;
      settings = d;
      pendingUploadIds = p;
      prefs = s;
    }

    /**
     * Each case builds a fresh task for the given Job and records the run time only on SUCCESS, so
     * a failed run stays overdue and is tried again on a later pass. SDK_HEALTH records no
     * timestamp here.
     */
    @Override
    public void onResult(Object _j) {
      Job j = (Job) _j;
      switch (jobType) {
        case UPLOAD: {
          UploaderTask uploaderTask = new UploaderTask(
              context);
          JobResult result = uploaderTask.runJob(j);
          if (result == JobResult.SUCCESS) {
            prefs.setLastUploadJobTimestamp(Clock.now());
          }
          return;
        }

        case CLEANUP: {
          CleanUpTask cleanUpTask = new CleanUpTask(LongPendingJobTask.this.context, settings);
          JobResult result = cleanUpTask.run(j);
          if (result == JobResult.SUCCESS) {
            prefs.setLastCleanupJobTimestamp(Clock.now());
          }
          return;
        }

        case LAME_DUCK_WATERMARK:
          // The list is copied into an array of its own size, and the lame-duck cleanup takes that
          // array as its ids.
          String[] reqUploadIds = new String[pendingUploadIds.size()];
          String[] uploadIds = pendingUploadIds.toArray(reqUploadIds);
          JobResult result = LameDuckCleanUpTask.runCleanUpTask(context, uploadIds, j);
          if (result == JobResult.SUCCESS) {
            prefs.setLastLameDuckWatermarkTimestamp(Clock.now());
          }
          return;
        case KILL_SWITCH_POLLER:
          KillSwitchPoller poller = new KillSwitchPoller(context);
          JobResult jobResult = poller.checkApplication(j);
          if (jobResult == JobResult.SUCCESS) {
            prefs.setLastKillSwitchPollerTimestamp(Clock.now());
          }
          return;
        case RESET_CONNECTIONS:
          ResetConnectionsTask task = new ResetConnectionsTask(context);
          JobResult s = task.runJob(j);
          if (s == JobResult.SUCCESS) {
            prefs.setLastResetConnectionsTimestamp(Clock.now());
          }
          break;
        case SDK_HEALTH:
          SdkHealthTask sdkHealthTask = new SdkHealthTask (context);
          sdkHealthTask.runJob(j);
          return;
      }
    }
  }

}
