/*
 * Cleans up the local data of drivers other than the active one. For each given driver id it opens
 * that driver's DataStore and first uploads pending data through an UploaderTask when a Driver row
 * exists to supply the application and user ids. It then checks whether any enabled, supported
 * data type still has rows after its upload watermark. The database and log folder are deleted
 * unless such rows remain and cleanup is disallowed. The result is FAILURE for a null array or the
 * active driver's id, RETRY on a failed upload or cancellation, and SUCCESS otherwise.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import androidx.work.Constraints;

import com.amazonaws.auth.BasicAWSCredentials;
import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers;
import com.gallevo.sdk.data.ClientSnapshot;
import com.gallevo.sdk.data.Driver;
import com.gallevo.sdk.services.PreferentialJobScheduler;
import com.gallevo.sdk.services.GallevoWorker;
import com.gallevo.sdk.utilities.AppCapabilityUtil;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DataTypeRegistry;
import com.gallevo.sdk.utilities.DriveSdkUtil;
import com.gallevo.sdk.utilities.LogFileUtils;
import com.gallevo.sdk.utilities.Logger2;

import java.io.File;
import java.util.EnumSet;
import java.util.List;

import kotlinx.coroutines.Job;

public class LameDuckCleanUpTask {

  /**
   * Copied once when the class loads; it filters the configured upload types below.
   */
  private static final EnumSet<EventType> supportedTypes =
      EnumSet.copyOf(DataTypeRegistry.getSupportedTypes());

  public static GallevoWorker.JobResult runCleanUpTask(final Context context,
                                                        final String[] driverIds,
                                                        Job jobMaker) {
    if (driverIds == null) {
      Logger2.log("LameDuckCleanUpTask", "runCleanUpTask", "Couldn't fetch the driver id for lame duck task.");
      return GallevoWorker.JobResult.FAILURE;
    }

    for (String driverId : driverIds) {
      Logger2.log("LameDuckCleanUpTask", "runJob", "lameDuckCleanUpTask running");

      GallevoCore core = GallevoCore.getInstance(context);

      // Returning here also stops processing of every id that comes later in the array.
      if (core.getDriverId().equals(driverId)) {
        return GallevoWorker.JobResult.FAILURE;
      }

      DataStore store = DataStore.open(context, driverId);
      // The key comes from the active SDK config and supplies the AWS access and secret keys for
      // the uploader.
      SDKKey sdkKeyConfig = SdkConfigHelpers.parseSdkKey(core.getSdkConfig().sdkKey);

      SqsUploader uploader = null;
      // A limit of 1 is enough because only one Driver row is needed for its applicationId and
      // userId.
      List<Driver> driverPointList =
          store.query(Driver.class, 0, Clock.now(), 1);
      if (driverPointList.isEmpty()) {
        Logger2.log("LameDuckCleanUpTask", "getUploader",
            "No driver point; skipping upload and cleaning db for: " + driverId);
      } else {
        Driver driverPoint = driverPointList.get(0);
        BasicAWSCredentials credentials =
            new BasicAWSCredentials(sdkKeyConfig.awsAccessKey, sdkKeyConfig.awsSecretKey);
        uploader = SqsUploader.create(driverPoint.applicationId,
            driverId,
            driverPoint.userId,
            sdkKeyConfig,
            credentials);
      }

      if (uploader != null) {
        UploaderTask uploaderTask = new UploaderTask(context, driverId, store, uploader);
        // Any non-success upload leaves this driver's database in place, so the next run can try
        // again.
        if (uploaderTask.runJob(jobMaker) != GallevoWorker.JobResult.SUCCESS) {
          return GallevoWorker.JobResult.RETRY;
        }
      }

      SdkConfig sdkConfig = core.getSdkConfig();

      boolean foundAnyUnuploaded = false;
      // Without an upload config, foundAnyUnuploaded stays false and the database is deleted.
      if (sdkConfig.uploadSdkConfig != null && sdkConfig.uploadSdkConfig.enabledTypesUploadConfig != null) {
        ClientSnapshot snapshot = store.getClientSnapshot();
        long now = Clock.now();

        DataPointFetcher fetcher = new DataPointFetcher(store, sdkConfig);

        for (DataTypeUploadConfig config : sdkConfig.uploadSdkConfig.enabledTypesUploadConfig) {
          // Checked before each data type so that a cancelled job stops between queries.
          if (jobMaker.isCancelled()) {
            return GallevoWorker.JobResult.RETRY;
          }

          EventType type = config.dataType;
          // ClientSnapshot is never checked for pending rows.
          if (supportedTypes.contains(type) && type != EventType.ClientSnapshot) {
            long watermark = snapshot.getUploadWatermark(type);

            // Rows strictly after the last uploaded timestamp count as pending. For example, a
            // watermark of 1000 queries from 1001 to now with a limit of 1, which is enough to
            // prove that at least one row exists.
            long queryStart = watermark + 1;
            long queryEnd = now;

            List<?> unuploadedDataPoints =
                fetcher.fetchDataByTime(type, queryStart, queryEnd, 1);
            if (!unuploadedDataPoints.isEmpty()) {
              foundAnyUnuploaded = true;
              // One pending type is enough to decide, so the remaining types are not queried.
              break;
            }
          }
        }
      }

      // Data that is still waiting for upload is only dropped when cleanup is allowed.
      if (!foundAnyUnuploaded || AppCapabilityUtil.isCleanupAllowed(context)) {
        String databaseName = store.getDatabaseName();
        // The store is closed before its database file is deleted.
        store.close();

        Logger2.log("LameDuckCleanUpTask", "runJob", "Deleting DB: " + databaseName);
        boolean success = context.deleteDatabase(DataStore.getDatabaseName(driverId));
        if (!success) {
          new RuntimeException("Could not delete lame-duck DB: " +
              databaseName +
              " driverId: " +
              driverId);
        }

        // A failure to remove the driver's log folder is only logged and does not change the job
        // result.
        File driverFolder = LogFileUtils.getDriverFolder(context, driverId);
        if (driverFolder.exists()) {
          if (!DriveSdkUtil.deleteRecursively(driverFolder)) {
            Logger2.warn("LameDuckCleanUpTask", "runJob", "Unable to delete Driver Folder " + driverId);
          }
        }
      }
    }
    return GallevoWorker.JobResult.SUCCESS;
  }

  /**
   * Scheduling constraints for this job, taken from the LAME_DUCK_WATERMARK job type.
   */
  public static final Constraints constraints = PreferentialJobScheduler.JobType.LAME_DUCK_WATERMARK.buildConstraints();
}
