/*
 * Runs one upload job in a fixed order: pre-upload preparation, collision data, periodic data
 * types, event-window data, the client snapshot, logs and debug reports. uploadData first uploads
 * each enabled type within its policy window. It then builds padded, merged event time ranges with
 * getEventTimeRanges and uploads the event types restricted to those ranges. uploadType sends
 * batches and advances per-type watermarks in the ClientSnapshot, committing after every batch so
 * that progress survives a later failure. retryCount is a field shared by every uploadType call on
 * the instance, so three failed batches in total make the task return RETRY. Cancellation is
 * checked between steps.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.VisibleForTesting;

import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers;
import com.gallevo.sdk.data.ClientSnapshot;
import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.data.TripSummary;
import com.gallevo.sdk.manager.DebugDataManager;
import com.gallevo.sdk.services.GallevoWorker;
import com.gallevo.sdk.services.PreferentialJobScheduler;
import com.gallevo.sdk.utilities.AppCapabilityUtil;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DataTypeRegistry;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.TimeRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.Job;

public class UploaderTask {

  public static final int ZERO_TAG = 0;

  /**
   * Taken from the enum ordinal, so the id follows the position of UPLOAD in JobType.
   */
  public static final int JOB_ID = PreferentialJobScheduler.JobType.UPLOAD.ordinal();

  /**
   * Application context.
   */
  private Context context;

  /**
   * Datastore to be used for saving/pulling data.
   */
  private final DataStore dataStore;

  /**
   * Uploads debug data both after a normal run and when no uploader is available.
   */
  private final DebugDataUploader statusReporter;

  private final GallevoCore sessionStore;

  /**
   * Key this task runs for.
   */
  private String key;

  /**
   * Uploader to be used for data upload.
   */
  private SqsUploader uploader;

  /**
   * Uploads the logs.
   */
  private LogFileUploader resultHandler;

  /**
   * Copied once at class initialization; periodic uploads consider only types in this set.
   */
  private static final EnumSet<EventType> uploadableTypes =
      EnumSet.copyOf(DataTypeRegistry.getSupportedTypes());

  @VisibleForTesting
  public static final long eventPaddingMillis = TimeUnit.SECONDS.toMillis(12);

  /**
   * Never reset; failed batches accumulate across all types and event uploads for the lifetime of
   * this instance.
   */
  private int retryCount = 0;

  /**
   * Uploader task that uploads the stored data.
   *
   * @param context   context of the application
   * @param key       key to be used for this task
   * @param dataStore The datastore where data is stored
   * @param uploader  Uploader object which is used for the data upload
   */
  public UploaderTask(Context context, String key, final DataStore dataStore,
      SqsUploader uploader) {
    this.context = context;
    this.key = key;
    this.dataStore = dataStore;
    this.uploader = uploader;

    statusReporter = new DebugDataUploader(context, dataStore.getDebugDataStore());
    sessionStore = GallevoCore.getInstance(context);
    resultHandler = new LogFileUploader(context, key);
  }

  /**
   * Builds every collaborator from singletons, using the driver id as the key; runJob handles the
   * case where the uploader is null.
   */
  public UploaderTask(Context context) {
    this.context = context;
    sessionStore = GallevoCore.getInstance(context);
    dataStore = DataStore.getInstance();
    key = sessionStore.getDriverId();
    statusReporter = new DebugDataUploader(context, dataStore.getDebugDataStore());
    resultHandler = new LogFileUploader(context, key);
    uploader = SqsUploader.create(this.context);
  }

  public GallevoWorker.JobResult runJob(Job job) {
    // Pre-upload work runs even when uploads turn out to be disabled.
    new PreUploadTask(this.context, dataStore, job).run();

    // Returns at once while uploads are disabled (offline or background data restricted).
    if (AppCapabilityUtil.isUploadDisabled(context)) {
      return GallevoWorker.JobResult.SUCCESS;
    }

    SdkConfig sdkConfig = GallevoCore.getInstance(context).getSdkConfig();
    UploadSdkConfig uploadSdkConfig = sdkConfig.uploadSdkConfig;
    DeviceState deviceState = DeviceState.getState(context, uploadSdkConfig);

    // Without an uploader, logs and debug data are still sent, but the job asks to be retried.
    if (uploader == null) {
      // handle Logs and report metrics as uploader is null.
      resultHandler.uploadLog(SdkConfigHelpers.getLoggingConfig(sdkConfig), deviceState, job);
      statusReporter.uploadDebugData(uploadSdkConfig, job);
      Logger2.log(
          "UploaderTask", "runJob", "uploader is NULL. Cannot continue uploader task.",
          new Object[0]
      );
      return GallevoWorker.JobResult.RETRY;
    }


    // upload collision data
    GallevoWorker.JobResult status = com.gallevo.sdk.manager.CollisionUploader.getOrCreate()
        .upload(context, dataStore, job, uploader);
    // A collision upload failure ends the job with that status, before any other data is sent.
    if (!status.isSuccess()) {
      // since dependent on collision uploader, return the same status
      return status;
    }
    try {
      Logger2.log("UploaderTask", "runJob", "uploaderTask running for: " + key, new Object[0]);
      status = uploadData(sdkConfig, deviceState, job);
    } catch (InterruptedException e) {
      // uploadData throws when the job is cancelled; returning here also skips the log and debug
      // uploads.
      return GallevoWorker.JobResult.FAILURE;
    }

    // upload logs
    GallevoWorker.JobResult logUploadResult =
        resultHandler.uploadLog(SdkConfigHelpers.getLoggingConfig(sdkConfig), deviceState, job);

    // upload debug reports
    statusReporter.uploadDebugData(uploadSdkConfig, job);

    // Cancellation detected after the logs are sent overrides the combined status.
    if (job.isCancelled()) {
      return GallevoWorker.JobResult.FAILURE;
    }
    // return results
    return SdkConfigHelpers.combineStatus(status, logUploadResult);
  }

  private GallevoWorker.JobResult uploadData(
      SdkConfig config,
      DeviceState deviceState,
      Job job)
      throws InterruptedException {

    final UploadSdkConfig uploadSdkConfig = config.uploadSdkConfig;

    DataPointFetcher dataPointFetcher = new DataPointFetcher(dataStore, config);
    ClientSnapshot clientSnapshot = dataStore.getClientSnapshot();

    // Baseline used to report the bytes sent during this cycle.
    long initialUploadedBytes = uploader.getBytesSent();
    GallevoWorker.JobResult status = GallevoWorker.JobResult.SUCCESS;

    // Upload enabled data types
    List<DataTypeUploadConfig> enabledTypes = uploadSdkConfig.enabledTypesUploadConfig;
    if (enabledTypes != null && !enabledTypes.isEmpty()) {
      for (DataTypeUploadConfig config2 : enabledTypes) {
        if (job.isCancelled()) {
          throw new InterruptedException();
        }
        // ClientSnapshot is skipped here and handled once all other data has been uploaded.
        if (uploadableTypes.contains(config2.dataType)) {
          EventType type = config2.dataType;
          if (type == null || type == EventType.ClientSnapshot) {
            continue;
          }
          // A window of zero or less means the policy disallows this type under the current device
          // state.
          long interval = UploadPolicy.getUploadWindow(config2, deviceState);
          if (interval > 0L) {
            status = uploadType(
                type, dataPointFetcher, clientSnapshot, interval, deviceState, null, job, false);
            // The first non-success status stops the remaining types and is returned.
            if (status != GallevoWorker.JobResult.SUCCESS) {
              break;
            }
          }
        }
      }
    }
    if (status != GallevoWorker.JobResult.SUCCESS) {
      return status;
    }

    EventDataUploadConfig eventDataUploadConfig =
        uploadSdkConfig.eventDataUploadConfig;
    // The single-pass loop lets each missing-configuration check exit with break.
    do {
      if (eventDataUploadConfig == null) {
        break;
      }

      List<String> detectorIds = eventDataUploadConfig.eventDetectorIds;
      List<DataTypeUploadConfig> eventDataUploadTypes =
          eventDataUploadConfig.enabledUploadTypes;

      if (detectorIds == null
          || eventDataUploadTypes == null
          || eventDataUploadTypes.isEmpty()
          || detectorIds.isEmpty()) {
        break;
      }

      // Uses the lowest event watermark, so the ranges cover the type that is furthest behind; if
      // every type is null it stays at Long.MAX_VALUE.
      long minTime = Long.MAX_VALUE;
      for (DataTypeUploadConfig typeConfig : eventDataUploadTypes) {
        EventType type = typeConfig.dataType;
        if (type == null) {
          continue;
        }
        long watermark = clientSnapshot.getEventDataUploadWatermark(type);
        if (minTime > watermark) {
          minTime = watermark;
        }
      }

      // Event ranges end at the end of the first trip after the watermark, so one cycle covers at
      // most one trip's worth of events.
      Trip nextTrip = dataStore.getTripAfter(minTime, Clock.now());
      List<TimeRange> eventIncidenceTimes = nextTrip == null ?
          new ArrayList<TimeRange>() :
          getEventTimeRanges(dataStore, minTime, nextTrip.timestampEnd, detectorIds);

      if (!eventIncidenceTimes.isEmpty()) {
        for (DataTypeUploadConfig typeConfig : eventDataUploadTypes) {
          // Every event type is skipped without a network connection, and each type's Wi-Fi and
          // charging limits are checked separately.
          if (typeConfig.dataType == null || !deviceState.networkConnected) {
            continue;
          }
          boolean onlyOnWifi = Boolean.TRUE.equals(typeConfig.onlyOnWifi);
          boolean onlyWhenCharging = Boolean.TRUE.equals(typeConfig.onlyWhenCharging);
          if (!UploadPolicy.isAllowed(onlyOnWifi, onlyWhenCharging, deviceState)) {
            continue;
          }
          status = uploadType(
              typeConfig.dataType,
              dataPointFetcher,
              clientSnapshot,
              // interval should be ignored.
              -1L,
              deviceState,
              eventIncidenceTimes,
              job,
              true);
          if (status != GallevoWorker.JobResult.SUCCESS) {
            break;
          }
        }
      }
    } while (false);

    if (status != GallevoWorker.JobResult.SUCCESS) {
      return status;
    }

    // Upload updated client snapshot
    clientSnapshot.timestamp = Clock.now();
    if (job.isCancelled()) {
      throw new InterruptedException();
    }

    boolean uploadSnapshotThisCycle;
    // The snapshot is uploaded only when ClientSnapshot appears in the enabled types, but it is
    // always saved and committed locally.
    if (enabledTypes == null) {
      uploadSnapshotThisCycle = false;
    } else {
      uploadSnapshotThisCycle = false;
      for (DataTypeUploadConfig typeUploadConfig : enabledTypes) {
        if (typeUploadConfig.dataType == EventType.ClientSnapshot) {
          uploadSnapshotThisCycle = true;
          break;
        }
      }
    }

    if (uploadSnapshotThisCycle) {
      // also upload the client snapshot.
      List<DataPoint> cds = Collections.<DataPoint>singletonList(clientSnapshot);
      // The return value is ignored, so a failed snapshot upload does not change the result.
      uploader.uploadDataPoints(cds, job);
    }
    dataStore.saveSnapshot(clientSnapshot);
    dataStore.commit(true);

    long uploadedBytesThisCycle = uploader.getBytesSent() - initialUploadedBytes;
    Logger2.log("UploaderTask", "uploadData", "Uploaded bytes in this cycle: %d",
        new Object[]{uploadedBytesThisCycle});
    return GallevoWorker.JobResult.SUCCESS;
  }

  /**
   * Collects events from the listed detectors between startTime and endTime, pads each event by
   * eventPaddingMillis, and merges overlapping results into ranges. Each event is compared only
   * with the current range, so merging relies on the events arriving in ascending start order.
   * Example: events at 100000–101000 and 120000–121000 pad to 88000–113000 and 108000–133000;
   * since 108000 ≤ 113000, they merge into 88000–133000. An event at 150000 pads to 138000–162000,
   * which starts after 133000 and so opens a new range.
   */
  static List<TimeRange> getEventTimeRanges(DataStore dataStore,
                                            long startTime,
                                            long endTime,
                                            List<String> eventDetectorIds) {

    List<TimeRange> eventTimes = new ArrayList<>();
    TimeRange curEventTime = null;
    DataPointIterator<Event> eventDataPointIterator = new DataPointIterator<>(
        dataStore,
        Event.class,
        startTime,
        endTime,
        2000
    );

    while (eventDataPointIterator.hasNext()) {
      Event event = eventDataPointIterator.next();
      if (!eventDetectorIds.contains(event.eventDetectorId)) {
        continue;
      }
      long start = event.timestamp - eventPaddingMillis;
      long end = event.timestampEnd + eventPaddingMillis;
      // The first matching event seeds the range; the checks below then leave it unchanged.
      if (curEventTime == null) {
        curEventTime = new TimeRange(start, end);
      }
      if (start > curEventTime.end) {
        eventTimes.add(curEventTime);
        curEventTime = new TimeRange(start, end);
      } else if (end > curEventTime.end) {
        curEventTime = new TimeRange(curEventTime.start, end);
      }
    }

    if (curEventTime != null) {
      eventTimes.add(curEventTime);
    }

    return eventTimes;
  }

  private GallevoWorker.JobResult uploadType(EventType dataType,
      DataPointFetcher dataPointFetcher,
      ClientSnapshot clientSnapshot,
      long interval,
      DeviceState deviceState,
      List<TimeRange> eventTimeRanges,
      Job task,
      boolean eventUpload) {

    // Once the shared count reaches 3, later calls skip the loop and return RETRY at once.
    while(retryCount < 3) {
      if (task.isCancelled()) {
        // Cancellation here yields RETRY, whereas uploadData turns it into FAILURE.
        return GallevoWorker.JobResult.RETRY;
      }

      List<? extends DataPoint> dataPoints;
      if (!eventUpload) {
        long watermark = clientSnapshot.getUploadWatermark(dataType);
        // Fetches points just after the watermark, within the interval window and limited by the
        // value 10000.
        dataPoints = dataPointFetcher.fetchDataByTime(
            dataType, watermark + 1, interval, 10000);
      } else {
        long watermark = clientSnapshot.getEventDataUploadWatermark(dataType);
        List<TimeRange> reducedEventTimes = new ArrayList<>();
        // Drops ranges that end at or before the watermark and clips the first remaining range to
        // start just after it. Example: ranges 88000–133000 and 138000–162000 with watermark
        // 120000 become 120001–133000 and 138000–162000; with watermark 140000, only 140001–162000
        // remains.
        int i = 0;
        while (i < eventTimeRanges.size() && eventTimeRanges.get(i).end <= watermark) {
          i++;
        }
        if (i < eventTimeRanges.size()) {
          TimeRange r = eventTimeRanges.get(i);
          reducedEventTimes.add(new TimeRange(Math.max(watermark + 1, r.start), r.end));
          i++;
          if (i < eventTimeRanges.size()) {
            reducedEventTimes.addAll(eventTimeRanges.subList(i, eventTimeRanges.size()));
          }
        }
        dataPoints = dataPointFetcher.fetchDataByRanges(dataType, reducedEventTimes);
      }

      if (dataPoints.isEmpty()) {
        // An empty batch means this type is caught up, and the loop ends with SUCCESS.
        break;
      }
      long startTime = Clock.now();
      long previousBytes = uploader.getBytesSent();
      long newWatermark = uploader.uploadDataPoints(dataPoints, task);
      long uploadTime = Clock.now() - startTime;
      // A non-positive watermark counts as a failure; because the watermark does not move, the
      // next pass fetches the same data again.
      if (newWatermark <= 0L) {
        retryCount++;
        sendNetworkEvent(false, uploadTime, deviceState, 0L);
        continue;
      }
      sendNetworkEvent(true, uploadTime, deviceState, uploader.getBytesSent() - previousBytes);
      Logger2.log("UploaderTask",
              "uploadDataAndSaveSnapshot",
              "Uploader Task: length=" + (uploader.getBytesSent() - previousBytes) +
                      " dataType= " + "upload",
              new Object[0]);
      // The last point's timestamp becomes the maximum saved timestamp for periodic uploads.
      DataPoint data = dataPoints.get(dataPoints.size() - 1);
      if ( dataType == EventType.TripSummary && !eventUpload) {
        List<TripSummary> summaries = new ArrayList<>();
        for (DataPoint dd: dataPoints) {
          summaries.add((TripSummary) dd);
        }
        GallevoImpl impl = GallevoImpl.peekInstance();
        DebugDataManager account = impl.getAccountManager();
        for (TripSummary sum: summaries) {
            // Records the latency for each summary as the current time minus the end of its trip.
            account.saveTripInternalValue(
                    "tripUploadLatency",
                    Clock.now() - sum.trip.timestampEnd);
        }
      }
      long maxSavedTimestamp = data.timestamp;

      // Event uploads advance only the event watermark; periodic uploads advance both the saved
      // timestamp and the upload watermark.
      if (eventUpload) {
        clientSnapshot.setEventDataUploadWatermark(dataType, newWatermark);
      } else {
        clientSnapshot.setMaxSavedTimestamp(dataType, maxSavedTimestamp);
        clientSnapshot.setUploadWatermark(dataType, newWatermark);
      }
      clientSnapshot.timestamp = Clock.now();
      // Committing after each batch means a failure or cancellation later on resumes from here
      // instead of re-sending the batch.
      dataStore.saveSnapshot(clientSnapshot); // commit progress
      dataStore.commit(true);
      Logger2.log("UploaderTask",
              "uploadDataAndSaveSnapshot",
              "Updated watermark: " + newWatermark,
              new Object[0]);
    }

    if (retryCount >= 3) {
      return GallevoWorker.JobResult.RETRY;
    }

    return GallevoWorker.JobResult.SUCCESS;
  }

  private void sendNetworkEvent(boolean success,
                                long timeMillis,
                                DeviceState state,
                                long dataSize) {
    // Broadcasts a local "network_event" intent describing one upload attempt: success, Wi-Fi
    // state, bytes sent and duration.
    LocalBroadcaster broadcaster = LocalBroadcaster.getInstance(context);
    ParcelableState eventType = new ParcelableState("upload", success, state.wifiConnected,
            dataSize, timeMillis);
    Intent intent = new Intent();
    intent.setAction("network_event");
    intent.putExtra("network_event", eventType);
    broadcaster.send(intent);
  }
}
