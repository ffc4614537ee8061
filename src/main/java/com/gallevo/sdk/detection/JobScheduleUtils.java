/*
 * Starts upload and cleanup work by handing callback objects to a TaskScheduler. When a callback's
 * onResult is given a Job, it logs, runs the matching task and, only on a SUCCESS result, stores
 * the current time in GallevoCore as the last upload or cleanup time. Upload also asks
 * PreferentialJobScheduler for an UPLOAD job with empty input data, while cleanup uses the task
 * scheduler alone.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import androidx.work.Data;

import com.gallevo.sdk.manager.TaskScheduler;
import com.gallevo.sdk.services.PreferentialJobScheduler;
import com.gallevo.sdk.services.GallevoWorker;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger;

import kotlinx.coroutines.Job;

public class JobScheduleUtils
{

    /**
     * Runs a single upload task on the task scheduler and schedules an upload job
     */
    public static void scheduleUpload(Context context, TaskScheduler taskScheduler)
    {
        // A null taskScheduler throws NullPointerException here, before the upload job is
        // requested.
        taskScheduler.launch(new UploadRunnable(context));
        int jobId = UploaderTask.JOB_ID;
        PreferentialJobScheduler.getInstance(context).scheduleJob(
            PreferentialJobScheduler.JobType.UPLOAD, Data.EMPTY, true);
    }

    /**
     * Uploads the accident data saved for a collision: the upload task sends the collision
     * requests first.
     */
    public static void scheduleAccidentUpload(Context context, TaskScheduler taskScheduler)
    {
        // Adds nothing of its own, so any change to scheduleUpload changes accident uploads as
        // well.
        scheduleUpload(context, taskScheduler);
    }

    /**
     * This methods schedules a onetime cleanup job
     */
    public static void scheduleCleanup(Context context, TaskScheduler taskScheduler,
        DataStore dataStore)
    {
        // With a null scheduler the cleanup is not started, and nothing reports it.
        if (taskScheduler != null)
        {
            taskScheduler.launch(new CleanupRunnable(context, dataStore));
        }
    }

    public static class UploadRunnable implements ResultCallback2
    {

        private Context context;

        public UploadRunnable(Context context)
        {
            this.context = context;
        }

        @Override
        public void onResult(Object result)
        {
            // The payload is cast to Job, so any other object passed to onResult throws
            // ClassCastException before the task runs.
            Job job = (Job) result;
            Logger.log("JobScheduleUtils$UploadRunnable", "run", "Running single upload task",
                new Object[0]);
            GallevoWorker.JobResult jobResult = new UploaderTask(context).runJob(job);

            // Any other result leaves the last-upload timestamp unchanged, so it marks only
            // successful runs.
            if (jobResult == GallevoWorker.JobResult.SUCCESS)
            {
                GallevoCore.getInstance(context).setLastUploadJobTimestamp(Clock.now());
            }
        }
    }

    public static class CleanupRunnable implements ResultCallback2
    {

        private final Context context;
        private final DataStore dataStore;

        public CleanupRunnable(Context context, DataStore dataStore)
        {
            this.context = context;
            this.dataStore = dataStore;
        }

        @Override
        public void onResult(Object result)
        {
            Job job = (Job) result;
            Logger.log("JobScheduleUtils$CleanupRunnable", "run", "Running single cleanup task",
                new Object[0]);
            GallevoWorker.JobResult jobResult = new CleanUpTask(context, dataStore).run(job);

            // As with uploads, the cleanup timestamp moves only on SUCCESS.
            if (jobResult == GallevoWorker.JobResult.SUCCESS)
            {
                GallevoCore.getInstance(context).setLastCleanupJobTimestamp(Clock.now());
            }
        }
    }
}
