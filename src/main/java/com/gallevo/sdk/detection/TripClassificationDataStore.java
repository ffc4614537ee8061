/*
 * Keeps TripRecord rows as a JSON array in the file "modefi/tripClassifierDb" under the SDK
 * directory, keyed by primaryKey together with secondaryKey. Every public operation reads the
 * whole file, changes the parsed array and writes it back while holding a static lock, so all
 * instances in the process share one critical section.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.gallevo.sdk.utilities.DriveSdkUtil;
import com.gallevo.sdk.utilities.Logger2;

public final class TripClassificationDataStore {
  private final Context context;
  private static final Object lock = new Object();

  public TripClassificationDataStore(Context context) { this.context = context; }

  /**
   * The first row with the same key pair is removed and the new row appended at the end, so the
   * array's order reflects the latest update.
   */
  public void upsertRow(TripRecord tripRecord) {
    synchronized (lock) {
      try {
        JSONArray jsonArray = new JSONArray(readFileContents());
        int index = findRowIndex(jsonArray, tripRecord);
        if (index != -1) {
          jsonArray.remove(index);
        }
        JSONObject jsonObject = tripRecord.toJson();
        jsonArray.put(jsonObject);
        writeFileContents(jsonArray.toString());
      } catch (JSONException e) {
        // On a parse failure the error is logged and the file is left unchanged.
        Logger2.log("TripClassificationDataStore", "_upsertRowMaybe", Log.getStackTraceString(e),
            new Object[0]);
      }
    }
  }

  /**
   * Returns the stored record matching key's two key fields, or key itself when no row matches or
   * the file can't be parsed. Unparseable content is replaced with an empty array, discarding all
   * rows.
   */
  public TripRecord fetchRow(TripRecord key) {
    synchronized (lock) {
      JSONArray jsonArray = null;
      try {
        jsonArray = new JSONArray(readFileContents());
      } catch (JSONException e) {
        Logger2.log("TripClassificationDataStore", "_fetchRowMaybe", Log.getStackTraceString(e),
            new Object[0]);
        writeFileContents("[]");
      }

      if (jsonArray == null) {
        return key;
      }

      try {
        int index = findRowIndex(jsonArray, key);
        if (index != -1) {
          key = TripRecord.fromJson(jsonArray.getJSONObject(index));
        }
      } catch (JSONException e) {
        Logger2.log("TripClassificationDataStore", "_fetchRowMaybe", Log.getStackTraceString(e),
            new Object[0]);
      }
    }
    return key;
  }

  public void removeRowsUpToTimestamp(long timestamp) {
    synchronized (lock) {
      try {
        JSONArray jsonArray = new JSONArray(readFileContents());
        // Iterates from the end so removing index i never shifts rows not yet visited. The bound
        // is inclusive: a row whose timestamp equals the argument is removed.
        for (int i = jsonArray.length() - 1; i >= 0; --i) {
          JSONObject jsonObject = jsonArray.getJSONObject(i);
          if (jsonObject.getLong("timestamp") <= timestamp) {
            jsonArray.remove(i);
          }
        }
        writeFileContents(jsonArray.toString());
      } catch (JSONException e) {
        Logger2.log("TripClassificationDataStore", "_removeRowsUptoTs", Log.getStackTraceString(e),
            new Object[0]);
      }
    }
  }

  // A row matches when both of its key fields are equal.
  private int findRowIndex(JSONArray jsonArray, TripRecord tripRecord) throws JSONException {
    for (int index = 0; index < jsonArray.length(); ++index) {
      TripRecord candidate = TripRecord.fromJson(jsonArray.getJSONObject(index));
      // primaryKey is compared with equals, so tripRecord.primaryKey must be non-null.
      if (tripRecord.primaryKey.equals(candidate.primaryKey) && tripRecord.secondaryKey == candidate.secondaryKey) {
        return index;
      }
    }
    return -1;
  }

  /**
   * A missing file is first created with "[]"; on a read error "[]" is returned, so callers see an
   * empty table instead of an exception.
   */
  private String readFileContents() {
    File file = new File(DriveSdkUtil.getSdkDirectory(context),
        "modefi/tripClassifierDb");
    if (!file.exists()) {
      writeFileContents("[]");
    }
    try (FileInputStream fileInputStream = new FileInputStream(file)) {
      return DriveSdkUtil.readStreamAsString(fileInputStream);
    } catch (IOException e) {
      Logger2.log("TripClassificationDataStore", "getFileContents",
          "Exception occurred when reading the file: " + e, new Object[0]);
    }
    return "[]";
  }

  private void writeFileContents(@NotNull String content) {
    File dir = DriveSdkUtil.getSdkDirectory(context);
    File file = new File(dir, "modefi/tripClassifierDb");
    File dir2 = file.getAbsoluteFile().getParentFile();
    // Parent directories are created when absent; if that fails nothing is written and the failure
    // is only logged.
    if (dir2 != null && (dir2.exists() && dir2.isDirectory() || file.getAbsoluteFile()
        .getParentFile()
        .mkdirs())) {
      try {
        DriveSdkUtil.writeFile(file, content.getBytes(StandardCharsets.UTF_8), false);
      } catch (FileNotFoundException e) {
        Logger2.log("TripClassificationDataStore", "setFileContents",
            "Unable to write to file - FileNotFoundException: " + e.getMessage(), new Object[0]);
      } catch (IOException e2) {
        Logger2.log("TripClassificationDataStore", "setFileContents",
            "Unable to write to file - IOException: " + e2, new Object[0]);
      } catch (SecurityException e3) {
        Logger2.log("TripClassificationDataStore", "setFileContents",
            "Unable to write to file - SecurityException: " + e3.getMessage(), new Object[0]);
      }
    } else {
      Logger2.log("TripClassificationDataStore", "setFileContents",
          "MdfPublicTransport: Not able to create JSON file", new Object[0]);
    }
  }
}
