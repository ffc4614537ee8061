/*
 * Uploads gzipped log files from per-level directories to a debug-data endpoint, first for the
 * given session and then for the directory used when no session is given. uploadLog reads the SDK
 * key and levels, then calls uploadLevel, which for each LogLevel2 flushes pending entries, picks
 * a cutoff time from the upload and save levels and the device state, and walks that level's files
 * in sorted order. readLogLines turns one file into a JSON payload and leaves its first entry's
 * time in lastChunkTimestamp, which uploadLevel compares with the cutoff. Files posted with status
 * 200 get an uploaded_ prefix so later runs pass over them. Counters and retry state are instance
 * fields these methods share.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers;
import com.gallevo.sdk.data.LogHeader;
import com.gallevo.sdk.data.SdkLogEntry;
import com.gallevo.sdk.services.GallevoWorker;
import com.gallevo.sdk.utilities.DriveSdkUtil;
import com.gallevo.sdk.utilities.HTTPHelperFunctions;
import com.gallevo.sdk.utilities.LogFileUtils;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.LogLevel2;
import com.gallevo.sdk.utilities.TimeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import kotlinx.coroutines.Job;

import org.json.JSONException;
import org.json.JSONObject;

public class LogFileUploader {
  private static final String COMPONENT = "LogFileUploader";

  private static final String LogUploadUrl = "/v1/debug_data?encoding_format=gzjson";

  private static final String sdkLogType = "SdkLog";

  private final Context context;

  private final String sessionId;

  /**
   * commaCount is set by readLogLines for the current file and added to pointsUploaded after a
   * successful post; retryCount is reset only in uploadLog, so failed posts across every file and
   * level of one call share the limit of three.
   */
  private int commaCount = 0;
  private int retryCount = 0;
  private int pointsUploaded = 0;
  private int filesUploaded = 0;
  private long bytesUploaded = 0;
  private long lastTimestampUploaded = 0;

  /**
   * Timestamp of the first entry of the last file readLogLines turned into a payload; left
   * unchanged when a file yields an empty string.
   */
  private long lastChunkTimestamp = 0;

  /**
   * Set true at the start of each level and cleared when a file starts after the cutoff, which
   * ends that level's file loop.
   */
  private boolean keepUploading = false;
  private int uploadCount = 0;

  public LogFileUploader(Context context, String sessionId) {
    this.sessionId = sessionId;
    this.context = context;
  }

  /**
   * Only reached for names that are not a timestamp plus .txt, hence the error log before
   * deleting; a failed delete is just logged.
   */
  private void deleteFile(@NonNull File file) {
    Logger2.error(
        COMPONENT, "deleteFile", "Improper File Name " + file.getName());
    if (!file.delete()) {
      Logger2.error(
          COMPONENT, "deleteFile", "Unable to delete " + file.getName() + "file");
    }
  }

  /**
   * Returns the number before .txt, e.g. 123.txt gives 123; names without .txt or with a
   * non-numeric stem are deleted and give -1, while a stem of 0 or a negative number parses
   * without deletion.
   */
  private long parseFileTimestamp(@NonNull File file) {
    String fileName = file.getName();
    if (!fileName.endsWith(".txt")) {
      deleteFile(file);
      return -1;
    }

    String fileTimeStampStr = fileName.substring(0, fileName.length() -
                                                        ".txt".length());
    long fileTimeStamp = -1;
    try {
      fileTimeStamp = Long.parseLong(fileTimeStampStr);
    } catch (NumberFormatException e) {
      deleteFile(file);
      fileTimeStamp = -1;
    }
    return fileTimeStamp;
  }

  @NonNull
  public GallevoWorker.JobResult uploadLog
          (@NonNull final SdkLogConfig sdkLogConfig,
          DeviceState deviceState,
          final Job job) {
    // Both counters span the whole call, across the session pass and the sessionless pass.
    retryCount = 0;
    uploadCount = 0;
    // No save level configured means nothing to upload, which counts as success.
    if (sdkLogConfig.saveLevel == null) {
      Logger2.info(COMPONENT, "uploadLogForNonNullAndNullDriverID",
              "Log's Save Config is not set");
      return GallevoWorker.JobResult.SUCCESS;
    }

    GallevoCore sdkPreferenceStore = GallevoCore.getInstance(context);
    final GallevoConfiguration gallevoConfiguration =
            sdkPreferenceStore.getGallevoConfiguration();
    // Without a configuration there is no SDK key to pass to postLog, so the job fails.
    if (gallevoConfiguration == null) {
      return GallevoWorker.JobResult.FAILURE;
    }

    final String sdkKey = gallevoConfiguration.getSdkKey();
    final LogLevel maxUploadLevel = sdkLogConfig.uploadLevel;
    // The save level comes from the logger's current level, not from sdkLogConfig.
    final LogLevel maxSaveLevel = Logger2.getLogLevel();

    final GallevoWorker.JobResult sessionUploadStatus = uploadLevel(
            LogUploadUrl, sessionId, maxUploadLevel, maxSaveLevel,
            deviceState, sdkLogConfig, sdkKey, job);
    if (job.isCancelled()) {
      return GallevoWorker.JobResult.FAILURE;
    }
    File logDirectory = LogFileUtils.getLogDirectory(context, null);
    GallevoWorker.JobResult otherSessionsUploadStatus = GallevoWorker.JobResult.SUCCESS;
    // The second pass, with a null session, runs only if the directory LogFileUtils returns for no
    // session exists.
    if (logDirectory.exists()) {
      otherSessionsUploadStatus = uploadLevel(
              LogUploadUrl, null, maxUploadLevel, maxSaveLevel,
              deviceState, sdkLogConfig, sdkKey, job);
    }

    return SdkConfigHelpers.combineStatus(sessionUploadStatus, otherSessionsUploadStatus);
  }

  @VisibleForTesting
  @NonNull
  public GallevoWorker.JobResult uploadLevel(
          @NonNull String logUploadUrl,
          @Nullable String sessionId,
          LogLevel maxUploadLevel,
          final LogLevel maxSaveLevel,
          DeviceState deviceState,
          SdkLogConfig sdkLogConfig,
          String sdkKey,
          Job job) {
    // Levels run in LogLevel2 declaration order, and any non-success result returns at once,
    // leaving later levels for a later run.
    for (LogLevel2 sdkLevel : LogLevel2.values()) {
      keepUploading = true;

      // write out pending in-memory logs of this level first
      if (SdkConfigHelpers.shouldFlushLogs() && sdkLevel.getPendingEntries().size() > 0) {
        LogFileUtils.flushLogs(context, sessionId, sdkLevel);
      }
      if (job.isCancelled()) {
        return GallevoWorker.JobResult.FAILURE;
      }

      // latest timestamp up to which logs of this level may be uploaded, -1 if none
      long latestTime;
      // Levels within the upload level use now as cutoff if UploadPolicy allows with flags for
      // checks not set to Never; failing that, and for levels only within the save level, the last
      // flush time is used when a flush happened and the policy allows with flags for checks set
      // to Always. E.g. upload level 2, save level 4, no earlier flush: code 3 gets -1 and is
      // skipped.
      if (maxUploadLevel != null && sdkLevel.getCode() <= maxUploadLevel.value) {
        if (UploadPolicy.isAllowed(
                sdkLogConfig.wifiStateCheck != ThreeStateSetting.Never,
                sdkLogConfig.chargingStateCheck != DetectionMode.Never, deviceState)) {
          latestTime = TimeUtils.getTimestamp();
        } else if (deviceState.lastFlushTimestamp > 0 && UploadPolicy.isAllowed(
                sdkLogConfig.wifiStateCheck == ThreeStateSetting.Always,
                sdkLogConfig.chargingStateCheck == DetectionMode.Always, deviceState)) {
          latestTime = deviceState.lastFlushTimestamp;
        } else {
          latestTime = -1;
        }
      } else if (deviceState.lastFlushTimestamp > 0 && sdkLevel.getCode() <= maxSaveLevel.value
              && UploadPolicy.isAllowed(
                      sdkLogConfig.wifiStateCheck == ThreeStateSetting.Always,
                      sdkLogConfig.chargingStateCheck == DetectionMode.Always, deviceState)) {
        latestTime = deviceState.lastFlushTimestamp;
      } else {
        latestTime = -1;
      }

      if (latestTime >= 0) {
        // make sure the level directory exists
        LogFileUtils.ensureLevelDirectory(context, sessionId, sdkLevel);
        File levelDir = LogFileUtils.getLevelDirectory(context, sessionId, sdkLevel);
        // If the directory still doesn't exist after ensureLevelDirectory, the level is skipped.
        if (!levelDir.exists()) {
          continue;
        }
        // list files
        File[] files = levelDir.listFiles();
        // sort the list of filesToUpload
        Arrays.sort(files);
        // Files are sorted by path, so numeric names of equal length come oldest first; the
        // counters restart here and are logged once at the end of this level.
        pointsUploaded = 0;
        filesUploaded = 0;
        bytesUploaded = 0;
        lastTimestampUploaded = 0;
        // read all the files
        for (int i = 0; i < files.length && keepUploading; ++i) {
          // find the next valid file
          File file = null;
          long fileTimeStamp;
          // Runs its body once; the inner loop moves i past uploaded_ files, current.txt and names
          // without a positive timestamp, deleting improperly named ones on the way.
          do {
            while (i < files.length) {
              file = files[i];
              if (!file.getName().startsWith("uploaded_")
                      && !file.getName().startsWith("current.txt")) {
                fileTimeStamp = parseFileTimestamp(file);
                if (fileTimeStamp > 0) {
                  // found a valid file break out of this loop
                  break;
                }
              }
              ++i;
            }
          } while (false);
          if (i >= files.length) {
            break;
          }
          // read a file
          String jsonString = "";
          // get timestamp from file name
          final long fileTimeStampFinal = parseFileTimestamp(file);
          // Reset before each read so only this file's separators count toward pointsUploaded.
          commaCount = 0;
          try {
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
              jsonString = readLogLines(sdkLevel.getCode(), fileInputStream);
            }
          } catch (IOException e) {
            Logger2.error(COMPONENT, "readFromFile", "Unable to read in a File:" + sdkLevel);
          } catch (JSONException e) {
            Logger2.error(COMPONENT, "readFromFile",
                    "Unable to make jsonObject of Sdklog:" + sdkLevel);
          }
          GallevoWorker.JobResult jobResult;
          // An empty payload, from a read or JSON error or a file with no usable entries, is
          // skipped without renaming, so it is read again on the next run.
          if (jsonString.length() == 0) {
            // if we were not able to read the file, just go on to the next file
            jobResult = GallevoWorker.JobResult.SUCCESS;
          } else {
            // upload only chunks that start no later than the allowed upload time
            if (latestTime >= lastChunkTimestamp) {
              // Each retry reposts the same payload; the count is not reset per file, so two
              // failures on one file and one on the next reach three and end the call with RETRY.
              while (retryCount < 3) {
                if (job.isCancelled()) {
                  return GallevoWorker.JobResult.FAILURE;
                }

                int postStatus = HTTPHelperFunctions.postLog(
                        "sdkLog", context, logUploadUrl,
                        jsonString, sdkKey).statusCode;
                if (postStatus != 200) {
                  ++retryCount;
                  Logger2.error(COMPONENT, "uploadFile",
                          "SdkLog upload failed with status: %d", postStatus);
                } else {
                  // Counters and the rename happen only on status 200.
                  lastTimestampUploaded = fileTimeStampFinal;
                  pointsUploaded += commaCount;
                  ++filesUploaded;
                  ++uploadCount;
                  bytesUploaded += file.length();
                  // mark this file as uploaded
                  if (!file.renameTo(new File(levelDir, "uploaded_"
                          + file.getName()))) {
                    // the file could not be renamed, not much can be done here
                    Logger2.error(COMPONENT, "uploadFile",
                            "Unable to rename Current file:" + file.getName());
                  }
                  break;
                }
              }
              if (retryCount >= 3) {
                jobResult = GallevoWorker.JobResult.RETRY;
              } else {
                jobResult = GallevoWorker.JobResult.SUCCESS;
              }
            } else {
              // stop uploading further files of this level
              keepUploading = false;
              jobResult = GallevoWorker.JobResult.SUCCESS;
            }
          }

          if (job.isCancelled()) {
            return GallevoWorker.JobResult.FAILURE;
          }
          // FAILURE and RETRY end the whole call at once, leaving remaining files for a later run.
          if (jobResult != GallevoWorker.JobResult.SUCCESS) {
            return jobResult;
          }
        }

        // Points count separators, so a level whose uploaded files each held a single entry logs
        // no summary.
        if (pointsUploaded > 0) {
          // record the log success here
          Logger2.info(COMPONENT, "uploadLog",
                  "Uploaded Log data: " + "points: %d  " + "files: %d  "
                  + "bytes: %d  " + "lastTimestampUploaded: %d  "
                  + "for Level %s ",
                  pointsUploaded, filesUploaded, bytesUploaded,
                  lastTimestampUploaded, sdkLevel.name());
        }
      }
    }
    return GallevoWorker.JobResult.SUCCESS;
  }

  /**
   * Builds the payload for one gzipped file whose first line is a JSON header and whose other
   * lines are JSON entries; returns an empty string if the file is empty, has no newline, has an
   * unparsable header or holds only the header.
   */
  @NonNull
  private String readLogLines(int sdkLevel, @NonNull InputStream inputStream)
          throws IOException, JSONException {

    // The whole decompressed file is held in memory as one string.
    GZIPInputStream gzipInputStream = new GZIPInputStream(inputStream);
    String fileContents = DriveSdkUtil.readStreamAsString(gzipInputStream);

    if (fileContents.length() <= 0) {
        return "";
    }

    // Read the header and finish the json
    int endOfHeader = fileContents.indexOf('\n');
    if (endOfHeader == -1) {
        // no \n found in file. return
        return "";
    }

    String headerString = fileContents.substring(0, endOfHeader);
    LogHeader logHeaderFromJSON = LogHeader.fromJson(headerString);

    if (logHeaderFromJSON == null) {
        return "";
    }

    LogHeader logHeader = LogHeader.withIdentity(
            context,
            logHeaderFromJSON);

    if (endOfHeader == fileContents.length() - 1) {
        // the file contains only the header
        return "";
    }

    // Read the contents of the files now
    String subString = fileContents.substring(endOfHeader+1);

    int indexIter = -1;
    SdkLogEntry startJson = null;

    // read the first json entry
    while (startJson == null) {
        ++indexIter;
        int indexOfxt = subString.indexOf('\n', indexIter);
        if (indexOfxt != -1) {
            String jsonEntryStr = subString.substring(
                    indexIter, indexOfxt);
            try {
                startJson = SdkLogEntry.fromJson(jsonEntryStr);
            } catch (JSONException e) {
              // skip the unparsable entry
            }
            indexIter = indexOfxt;
        } else {
          return "";
        }
    }

    long fileStartTimestamp = startJson.getTimestamp();

    indexIter = subString.length();
    SdkLogEntry endJson = null;

    // read the last json entry
    while (endJson == null) {
        // Scans backward for the last entry that parses. For "a\nb\n" the first slice is the empty
        // text after the final newline; if that doesn't parse, the next slice is "b". With no
        // earlier newline the first entry also serves as the last.
        --indexIter;
        int indexOfxt = subString.lastIndexOf('\n', indexIter);
        if (indexOfxt != -1) {
            String jsonEntryStr = subString.substring(
                    indexOfxt + 1, indexIter + 1);
            try {
                endJson = SdkLogEntry.fromJson(jsonEntryStr);
            } catch (JSONException e) {
              // skip the unparsable entry
            }
            indexIter = indexOfxt;
        } else {
          // this file maybe only contains a single entry
          endJson = startJson;
        }
    }

    long fileEndTimestamp = endJson.getTimestamp();
    StringBuilder builderStr = new StringBuilder();
    builderStr.append('[');
    // Puts a comma before every newline except a final one, e.g. "a\nb\n" becomes "[a,\nb\n" with
    // commaCount 1.
    for (int i = 0; i < subString.length(); ++i) {
        if (subString.charAt(i) == '\n'
            && (i != subString.length() - 1)) {
            builderStr.append(',');
            ++commaCount;
        }
        builderStr.append(subString.charAt(i));
    }

    String batch = builderStr.toString();
    // The last character, the final newline in that example, becomes ']', giving "[a,\nb]".
    String jsonBatch = batch.substring(0, batch.length() - 1) + ']';

    JSONObject payload = new JSONObject();
    JSONObject key = logHeader.toUploadJson(sessionId, sdkLevel, fileStartTimestamp,
            fileEndTimestamp);
    payload.put("type", sdkLogType);
    payload.put("key", key);
    // The array goes in as string text under value, not as a nested JSON array.
    payload.put("value", jsonBatch);

    // Set only once a payload is built; uploadLevel then checks it against the cutoff.
    lastChunkTimestamp = startJson.getTimestamp();
    return payload.toString();
  }
}
