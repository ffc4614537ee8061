/*
 * Schedules recurring background jobs on WorkManager, each JobType as a pair of unique periodic
 * works that both run GallevoWorker. "gallevo_<NAME>" uses the preferred constraints and the base
 * interval, and "gallevo_required_<NAME>" uses the relaxed constraints and twice the interval.
 * scheduleJob derives the first delays from last-run timestamps kept in GallevoCore.
 * onJobTriggered maps a work tag back to its type, stores a new timestamp and re-enqueues both
 * works. cancelJob removes both works and marks the type in pendingJobs, which stops that
 * re-enqueueing until scheduleJob clears the mark.
 */
package com.gallevo.sdk.services;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers;
import com.gallevo.sdk.detection.CallbackDispatcher;
import com.gallevo.sdk.detection.GallevoCore;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger2;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

/**
 * A job scheduler which will run tasks at defined intervals.
 * Two periodic workers are scheduled for each job: one with the preferred constraints, the other
 * with relaxed constraints and a doubled period as a fallback.
 */
public class PreferentialJobScheduler {

  /**
   * Holds the per-job last-run timestamps: onJobTriggered writes them and scheduleJob reads them
   * to compute initial delays.
   */
  private final GallevoCore settings;
  @SuppressLint("StaticFieldLeak" /* Using application context negates memory leak concerns. */)
  private static PreferentialJobScheduler instance;

  private Context context;
  // Jobs that have been cancelled and not scheduled again since.
  private EnumSet<JobType> pendingJobs = EnumSet.noneOf(JobType.class);

  /**
   * Fetched on first use and cached. While it is null, every scheduling and cancelling call
   * returns without effect.
   */
  @Nullable private WorkManager workManager;

  @AnyThread
  @VisibleForTesting
  private PreferentialJobScheduler(Context context, GallevoCore settings) {
    this.context = context;
    this.settings = settings;
  }

  @AnyThread
  public static synchronized PreferentialJobScheduler getInstance(Context context) {
    // Created once, so later calls ignore their context argument.
    if (instance == null) {
      Context applicationContext = context.getApplicationContext();
      instance =
          new PreferentialJobScheduler(applicationContext, GallevoCore.getInstance(applicationContext));
    }
    return instance;
  }

  /**
   * A tag such as "gallevo_required_UPLOAD" yields "UPLOAD" after substring(17). A tag with
   * neither prefix, or a suffix that names no constant, leaves jobType null.
   */
  public void onJobTriggered(String workTag, final Data scheduledWorkData) {

    JobType jobType = null;
    try {
      // The longer prefix is checked first because every required tag also starts with
      // "gallevo_". 17 and 8 are the lengths of the two prefixes, so the rest is the JobType
      // name.
      if (workTag.startsWith("gallevo_required_")) {
        jobType = JobType.valueOf(workTag.substring(17));
      } else if (workTag.startsWith("gallevo_")) {
        jobType = JobType.valueOf(workTag.substring(8));
      }
    } catch (IllegalArgumentException ex) {
      /* JobType not found for the tag */
    }
    // An unknown tag records nothing and reschedules nothing.
    if (jobType == null) {
      return;
    }

    // Store the successful run timestamp.
    switch (jobType) {
      // SDK_HEALTH has no case here, so its trigger stores no timestamp but is still rescheduled
      // below.
      case KILL_SWITCH_POLLER:
        settings.setLastKillSwitchPollerTimestamp(Clock.now());
        break;
      case REFRESH_BUSINESS_HOURS:
        settings.setLastBusinessHoursPollTimestamp(Clock.now());
        break;
      case RESET_CONNECTIONS:
        settings.setLastResetConnectionsTimestamp(Clock.now());
        break;
      case LAME_DUCK_WATERMARK:
        settings.setLastLameDuckWatermarkTimestamp(Clock.now());
        break;
      case CLEANUP:
        settings.setLastCleanupJobTimestamp(Clock.now());
        break;
      case UPLOAD:
        settings.setLastUploadJobTimestamp(Clock.now());
        break;
    }

    // The anonymous Runnable can only capture effectively final locals, and jobType is reassigned
    // above.
    final JobType jobTypeCopy = jobType;
    // The cancellation and recurrence checks run when the posted runnable runs, not at trigger
    // time.
    CallbackDispatcher.postWithContext(context, new Runnable() {
      @Override
      public void run() {
        // Skip rescheduling if the job has been cancelled.
        if (pendingJobs.contains(jobTypeCopy)) {
          return;
        }

        // if it's not a recurring job, no need to schedule it again.
        if (!scheduledWorkData.getBoolean("is_recurring_key", true)) {
          return;
        }

        // Both works are replaced whichever tag fired, and each first run is one period away. For
        // UPLOAD, gallevo_UPLOAD gets a 3600 s delay and period, and gallevo_required_UPLOAD gets
        // 7200 s for both.
        schedulePeriodicWork(
            jobTypeCopy.getTag(),
            jobTypeCopy.requiredConstraints,
            scheduledWorkData,
            jobTypeCopy.getIntervalSeconds(context),
            jobTypeCopy.getIntervalSeconds(context));
        schedulePeriodicWork(
            jobTypeCopy.getRequiredTag(),
            jobTypeCopy.constraints,
            scheduledWorkData,
            jobTypeCopy.getDoubleInterval(context),
            jobTypeCopy.getDoubleInterval(context));
      }
    });
  }

  // WorkManager.getInstance throws if WorkManager has not been initialized yet.
  private @Nullable WorkManager getWorkManager() {
    // A failed lookup leaves the field null, so the next call tries again.
    if (workManager == null) {
      try {
        workManager = WorkManager.getInstance(context);
      } catch (IllegalStateException e) {
        Logger2.logError("PreferentialJobScheduler", "getWorkManager", "Work manager instance not yet initialized.");
      }
    }
    return workManager;
  }

  public void cancelWorkByTag(final String tag) {
    if (getWorkManager() != null) {
      // Cancels every work carrying the tag, whether one-time or periodic.
      getWorkManager().cancelAllWorkByTag(tag);
    }
  }

  public void cancelAllJobs() {
    for (JobType jobType: JobType.values()) {
      cancelJob(jobType);
    }
  }

  /**
   * The type is marked in pendingJobs only when WorkManager is reachable, so a cancel that did
   * nothing does not block rescheduling.
   */
  public void cancelJob(JobType jobType) {
    WorkManager workManager = getWorkManager();
    if (workManager != null) {
      workManager.cancelAllWorkByTag(jobType.getRequiredTag());
      workManager.cancelAllWorkByTag(jobType.getTag());
      pendingJobs.add(jobType);
    }
  }

  /**
   * Unique work keyed by tag with REPLACE, so a second call with the same tag replaces the earlier
   * pending request.
   */
  public void scheduleOneTimeWork(final String tag,
                                   int delaySec,
                                   Constraints constraints,
                                   final Data scheduledJobData) {

    WorkManager workManager = getWorkManager();
    if (workManager == null) {
     return;
    }

    Logger2.logInfo("PreferentialJobScheduler", "scheduleOneTimeWorkJob", "Scheduling one time work with tag: " + tag);
    Data data = buildJobData(scheduledJobData, delaySec, false);

    OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(GallevoWorker.class)
            .addTag(tag)
            .setConstraints(constraints)
            .setInitialDelay(delaySec, TimeUnit.SECONDS)
            .setInputData(data)
            .build();

    workManager.beginUniqueWork(tag, ExistingWorkPolicy.REPLACE, oneTimeWorkRequest).enqueue();
  }

  private void schedulePeriodicWork(final String tag,
                                    Constraints constraints,
                                    final Data scheduledJobData,
                                    int initialDelaySec,
                                    long intervalSec) {
    WorkManager workManager = getWorkManager();
    if (workManager == null) {
      return;
    }

    // This catches SDK_HEALTH when no interval is configured (-1, doubled to -2), so neither of
    // its works is enqueued.
    if (intervalSec <= 0) {
      Logger2.logInfo("PreferentialJobScheduler", "schedulePeriodicWork", "Invalid period of %d given for work with tag: %s", intervalSec, tag);
      return;
    }

    Logger2.logInfo("PreferentialJobScheduler", "schedulePeriodicWork", "Scheduling periodic work with tag: " + tag);
    Data data = buildJobData(scheduledJobData, initialDelaySec, true);

    PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(
        GallevoWorker.class, intervalSec, TimeUnit.SECONDS)
        .addTag(tag)
        .setConstraints(constraints)
        .setInputData(data)
        .setInitialDelay(initialDelaySec, TimeUnit.SECONDS)
        .build();

    // REPLACE cancels any existing periodic work of the same name, so repeated scheduling never
    // leaves duplicates.
    workManager.enqueueUniquePeriodicWork(tag, ExistingPeriodicWorkPolicy.REPLACE, periodicWorkRequest);
  }

  /**
   * With isImmediateRequest false, the delays depend on how long ago the job last ran.
   */
  public void scheduleJob(final JobType jobType, final Data scheduledJobData, boolean isImmediateRequest) {

    final long lastExecution;
    switch (jobType) {
      case KILL_SWITCH_POLLER:
        lastExecution = settings.getLastKillSwitchPollerTimestamp();
        break;
      case REFRESH_BUSINESS_HOURS:
        lastExecution = settings.getLastBusinessHoursPollTimestamp();
        break;
      case RESET_CONNECTIONS:
        lastExecution = settings.getLastResetConnectionsTimestamp();
        break;
      case LAME_DUCK_WATERMARK:
        lastExecution = settings.getLastLameDuckWatermarkTimestamp();
        break;
      case CLEANUP:
        lastExecution = settings.getLastCleanupJobTimestamp();
        break;
      case UPLOAD:
        lastExecution = settings.getLastUploadJobTimestamp();
        break;
      case SDK_HEALTH:
        lastExecution = settings.getLastSdkHealthTimestamp();
        break;
      default:
        lastExecution = -1;
        break;
    }

    final int initialDelaySec;
    if (isImmediateRequest) {
      initialDelaySec = 0;
    } else {
      final long now = Clock.now();
      final int intervalSec = jobType.getIntervalSeconds(context);
      // UPLOAD last run 1000 s ago: 3600 - 1000 = 2600. Last run 5000 s ago: -1400, so the delay
      // becomes 0.
      final int delaySec = intervalSec - (int) ((now - lastExecution) / 1000);
      // Math.min caps the delay at one interval when the stored timestamp lies in the future. A
      // last run 600 s ahead gives 4200, capped to 3600.
      initialDelaySec = delaySec > 0 ? Math.min(intervalSec, delaySec) : 0;
    }

    final int jobInitialDelaySec;
    final int requiredJobInitialDelaySec;
    // When the job is overdue or immediate, the relaxed work starts at once and the preferred one
    // waits a full interval. Otherwise the preferred work starts at the computed delay and the
    // relaxed one an interval later, for example 2600 s and 6200 s.
    if (initialDelaySec == 0) {
      jobInitialDelaySec = jobType.getIntervalSeconds(context);
      requiredJobInitialDelaySec = 0;
    } else {
      jobInitialDelaySec = initialDelaySec;
      requiredJobInitialDelaySec = jobType.getIntervalSeconds(context) + initialDelaySec;
    }

    // Schedule the required job with the relaxed constraints as a fallback.
    schedulePeriodicWork(
        jobType.getRequiredTag(),
        jobType.constraints,
        scheduledJobData,
        requiredJobInitialDelaySec,
        jobType.getDoubleInterval(context));

    // Schedule the real job with the preferred constraints.
    schedulePeriodicWork(
        jobType.getTag(),
        jobType.requiredConstraints,
        scheduledJobData,
        jobInitialDelaySec,
        jobType.getIntervalSeconds(context));

    // Clearing the cancel mark lets onJobTriggered reschedule this type again.
    pendingJobs.remove(jobType);
  }

  /**
   * The caller's entries are copied first, so the three fixed keys below override any same-named
   * caller values.
   */
  private Data buildJobData(final Data jobData, int delaySec, boolean isRecurring) {
    Data.Builder dataBuilder = new Data.Builder();
    if (jobData != null) {
      dataBuilder.putAll(jobData);
    }
    dataBuilder.putLong("scheduledTimestamp", Clock.now());
    dataBuilder.putBoolean("is_recurring_key", isRecurring);
    // In scheduleJob the work with delay 0 is flagged immediate, and its partner with a
    // full-interval delay is not.
    dataBuilder.putBoolean("is_immediate_work_key", delaySec == 0);
    return dataBuilder.build();
  }

  /**
   * The first constraint set is the preferred one and the second the relaxed fallback. UPLOAD, for
   * example, prefers an unmetered network but falls back to any connection.
   */
  public enum JobType {
    UPLOAD(
        new Constraints.Builder().setRequiredNetworkType(NetworkType.UNMETERED).build(),
        new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
    ),
    @SuppressLint("NewApi")
    CLEANUP(
        new Constraints.Builder().setRequiresBatteryNotLow(true).build(),
        new Constraints.Builder().build()
    ),
    LAME_DUCK_WATERMARK(
        new Constraints.Builder().setRequiredNetworkType(NetworkType.UNMETERED).build(),
        new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
    ),
    KILL_SWITCH_POLLER(
        new Constraints.Builder().setRequiredNetworkType(NetworkType.UNMETERED).build(),
        new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
    ),
    RESET_CONNECTIONS(
        new Constraints.Builder().build(),
        new Constraints.Builder().build()
    ),
    SDK_HEALTH(
        new Constraints.Builder().build(),
        new Constraints.Builder().build()
    ),
    REFRESH_BUSINESS_HOURS(
        new Constraints.Builder().build(),
        new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
    );

    /**
     * The preferred constraints, applied to the regular periodic job.
     */
    public final Constraints requiredConstraints;

    /**
     * The relaxed constraints, applied to the fallback periodic job.
     */
    public final Constraints constraints;

    JobType(@NonNull Constraints requiredConstraints, @NonNull Constraints constraints) {
      this.requiredConstraints = requiredConstraints;
      this.constraints = constraints;
    }

    public String getTag() {
      return "gallevo_" + name();
    }

    public int getDoubleInterval(Context context) {
      return getIntervalSeconds(context) * 2;
    }

    public String getRequiredTag() {
      return "gallevo_required_" + name();
    }

    /**
     * Builds a new Constraints from the relaxed set, not the preferred one.
     */
    public Constraints buildConstraints() {
      return new Constraints(this.constraints);
    }

    /**
     * In seconds: 3600 is one hour, 86400 one day, 900 fifteen minutes and 21600 six hours.
     * SDK_HEALTH reads its interval from the SDK config.
     */
    public int getIntervalSeconds(Context context) {
      switch (this) {
        case UPLOAD:
        case CLEANUP:
        case LAME_DUCK_WATERMARK:
          return 3600;
        case KILL_SWITCH_POLLER:
          return 86400;
        case RESET_CONNECTIONS:
          return 900;
        case SDK_HEALTH: {
          Integer interval = SdkConfigHelpers.getIntervalSeconds(
              GallevoCore.getInstance(context).getSdkConfig());
          // -1 when the config has no interval; schedulePeriodicWork then skips both works for
          // this type.
          return interval != null ? interval : -1;
        }
        case REFRESH_BUSINESS_HOURS:
          return 21600;
        default:
          return -1;
      }
    }
  }

}
