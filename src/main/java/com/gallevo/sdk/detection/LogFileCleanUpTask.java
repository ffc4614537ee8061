package com.gallevo.sdk.detection;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers;
import com.gallevo.sdk.services.GallevoWorker;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.LogFileUtils;
import com.gallevo.sdk.utilities.LogLevel2;
import com.gallevo.sdk.utilities.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.Job;

/**
 * Prunes log files by age, then by total size, then by file count, for each log level directory.
 */
public class LogFileCleanUpTask {

    private final String folderName;
    private Context context;

    public LogFileCleanUpTask(Context context, String folderName) {
        this.context = context;
        this.folderName = folderName;
    }


    /**
     * Cleans the named folder first, then the global log directory. A cancellation between the two
     * steps returns FAILURE.
     */
    public GallevoWorker.JobResult cleanUp(Job job) {
        //Clean up the logs within the specified folder.
        GallevoWorker.JobResult currentLogCleanupResult = cleanUpDirectory(folderName, job);
        if(job.isCancelled()){
            return GallevoWorker.JobResult.FAILURE;
        }
        //Clean up global logs.
        File globalLogDir = LogFileUtils.getLogDirectory(context, null);
        // A missing global directory counts as success, so it does not fail the combined result.
        GallevoWorker.JobResult globalLogCleanupResult = globalLogDir.exists()?
                cleanUpDirectory(null, job) : GallevoWorker.JobResult.SUCCESS;
        return SdkConfigHelpers.combineStatus(currentLogCleanupResult, globalLogCleanupResult);
    }

    @VisibleForTesting
    public GallevoWorker.JobResult cleanUpDirectory(@Nullable String folderName, Job job) {
        SdkLogConfig logConfig = SdkConfigHelpers.getLoggingConfig(GallevoCore
                .getInstance(context)
                .getSdkConfig());

        //Max age of log files allowed in milli seconds.
        long maxAgeMs = TimeUnit.DAYS.toMillis(logConfig.maxRetentionDays.shortValue());


        // Clean up the directory of each log level.
        for(LogLevel2 logLevel : LogLevel2.values()) {
            File logLevelDirectory = LogFileUtils.getLogLevelDirectory(context, folderName, logLevel);
            //Log level directory does not exist.
            if(!logLevelDirectory.exists()) {
                // Each log level directory is handled independently, and a missing directory is
                // skipped.
                continue;
            }

            //Current Timestamp in milli seconds.
            long currentTime = Clock.now();

            //All log files in the specified log level directory.
            File[] logFiles = logLevelDirectory.listFiles();

            //List of valid log files. No current.txt or uploaded_*.txt. Files with a valid
            //timestamp name within the retention period are collected here to determine which to
            //be deleted if the size limit is breached.
            ArrayList<File> validLogFiles = new ArrayList<>();
            long currentCacheSize = 0;

            //Iterate through the list of files within the directory and determine if any of which
            // should be deleted.
            for(File f : logFiles) {
                if(job.isCancelled()) {
                    return GallevoWorker.JobResult.FAILURE;
                }
                // current.txt is never deleted by this pass.
                if(f.getName().equals("current.txt")) {
                    continue;
                }
                // Files already marked uploaded_ are deleted regardless of their age.
                if(f.getName().startsWith("uploaded_")) {
                    deleteFile(f);
                    continue;
                }

                //All other valid file paths would be of the format <timestamp>.txt
                if(!f.getName().endsWith(".txt")) {
                    deleteInvalidFile(f);
                    continue;
                }
                // split takes a regular expression, so the dot here matches any character. For
                // "1700.txt", tokens[0] is "1700".
                String[] tokens = f.getName().split(".txt");
                if(tokens.length <= 0){
                    deleteInvalidFile(f);
                    continue;
                }
                try {
                    // The file name is expected to be an epoch-ms timestamp. A name that does not
                    // parse is treated as invalid and deleted.
                    long logTs = Long.parseLong(tokens[0]);

                    //Deletes files older than maxAgeMs.
                    if(logTs < currentTime - maxAgeMs) {
                        deleteFile(f);
                    } else {
                        validLogFiles.add(f);
                        currentCacheSize+=f.length();
                    }
                } catch (NumberFormatException e) {
                    deleteInvalidFile(f);
                    continue;
                }
            }

            //Additional File Deletion Logic
            //Validate whether the current size of log cache is still breaching the allocated size.
            int removeFileIndex = validLogFiles.size();
            // After sorting in reverse name order, the list runs from newest to oldest, so the
            // entries at the tail are the oldest.
            Collections.sort(validLogFiles, Collections.<File>reverseOrder());
            // Oldest files are deleted from the tail until the total size fits within the scaled
            // limit for this level.
            while(removeFileIndex> 0 &&
                    currentCacheSize > logLevel.getLimitScaled(context)) {
                if(job.isCancelled()){
                    return GallevoWorker.JobResult.FAILURE;
                }
                currentCacheSize -= validLogFiles.get(removeFileIndex-1).length();
                deleteFile(validLogFiles.get(removeFileIndex-1));
                validLogFiles.remove(removeFileIndex-1);
                removeFileIndex--;
            }

            //Validate number of files breach the maximum allowed log files.
            int noOfFilesAllowed = logLevel.getLimit(context);
            // This converts the count into the index of the last remaining file. The loop then
            // trims the oldest files until only noOfFilesAllowed remain.
            removeFileIndex-=1;
            while(removeFileIndex >= noOfFilesAllowed){
                if(job.isCancelled()){
                    return GallevoWorker.JobResult.FAILURE;
                }
                File fileToBeDeleted = validLogFiles.get(removeFileIndex);
                deleteFile(fileToBeDeleted);
                validLogFiles.remove(removeFileIndex);
                removeFileIndex--;
            }
        }
        return GallevoWorker.JobResult.SUCCESS;
    }

    private void deleteInvalidFile(File file){
        Logger2.error("LogFileCleanUpTask", "deleteInvalidFile", "Invalid file name: "
                + file.getName());
        deleteFile(file);
    }

    /**
     * A failed delete is logged and never thrown, so cleanup carries on with the next file.
     */
    private void deleteFile(File file) {
        boolean deleted = file.delete();
        if(!deleted) {
            Logger2.error("LogFileCleanUpTask", "deleteFile", "Unable to delete file:" + file.getName());
        }
    }
}
