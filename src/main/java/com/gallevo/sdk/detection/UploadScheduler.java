package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.manager.TaskScheduler;
import com.gallevo.sdk.services.PreferentialJobScheduler;

/**
 * Schedules the upload job after a trip ends.
 */
public final class UploadScheduler {
    private UploadScheduler() {
    }

    public static void scheduleUploads(Context context, TaskScheduler scheduler) {
        // Runs after every trip end and asks for a job of type UPLOAD.
        PreferentialJobScheduler.getInstance(context)
                .scheduleJob(PreferentialJobScheduler.JobType.UPLOAD, null, false);
    }
}
