/*
 * Runs the local database cleanup and then the log file cleanup, and merges their two job results
 * into a single status. If the job is cancelled while the database step runs, the log file step is
 * skipped.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers;
import com.gallevo.sdk.services.GallevoWorker;
import com.gallevo.sdk.utilities.Logger2;

import kotlinx.coroutines.Job;

public class CleanUpTask {
  private LocalDatabaseCleanupTask cleanUpA;
  private LogFileCleanUpTask cleanUpB;

  public CleanUpTask(Context context, DataStore dataStore) {
    cleanUpA = new LocalDatabaseCleanupTask(context, dataStore);
    cleanUpB = new LogFileCleanUpTask(context, GallevoCore.getInstance(context).getDriverId());
  }

  public GallevoWorker.JobResult run(Job job) {
    Logger2.log("CleanUpTask", "runJob", "cleanUpTask running");
    GallevoWorker.JobResult resultA = cleanUpA.cleanup(job);
    // Once the job is cancelled, the result is FAILURE, even if the database step succeeded.
    if(job.isCancelled()) {
      return GallevoWorker.JobResult.FAILURE;
    }
    GallevoWorker.JobResult resultB = cleanUpB.cleanUp(job);
    return SdkConfigHelpers.combineStatus(resultA, resultB);
  }

}
