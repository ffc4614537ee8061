/*
 * Holds one log line: the calling class, method and message, cut to fixed lengths and stamped with
 * the process id and clock time at creation. The entry turns itself into a single JSON line only
 * when first needed. That line is cached and reused by both writeTo and getSizeBytes. fromJson
 * rebuilds an entry from such a line.
 */
package com.gallevo.sdk.data;

import androidx.annotation.Nullable;

import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger2;

import java.io.IOException;
import java.io.Writer;

import kotlin.text.Charsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a SdkLogEntry in format for the log file
 */
public class SdkLogEntry {
  private final String componentClass;
  private final String componentMethod;
  private final String message;
  private final int processId;
  private final long timestamp;

  /**
   * Holds the single-line JSON built on first use. It stays null if building failed, in which case
   * nothing is written and the size is 0.
   */
  private String cachedJson;

  public SdkLogEntry(String message, String clazz, String method) {
    this.componentClass = clazz.substring(0, Math.min(clazz.length(), 64));
    this.componentMethod = method.substring(0, Math.min(method.length(), 64));
    // Truncation happens before trim, so a 1500-character message keeps its first 1024 characters
    // and then loses any surrounding whitespace, ending at no more than 1024.
    this.message = message.substring(0, Math.min(message.length(), 1024)).trim();
    this.processId = android.os.Process.myPid();
    this.timestamp = Clock.now();
  }

  /**
   * Parses a log entry serialized with `writeTo`
   *
   * @param json The log entry in JSON form
   * @return A SdkLogEntry object or NULL
   */
  public static @Nullable SdkLogEntry fromJson(String json) throws JSONException {
    if (json.length() > 0) {
      return new SdkLogEntry(new JSONObject(json));
    }
    return null;
  }

  public long getSizeBytes() {
    if (cachedJson == null) {
      buildJson();
    }
    // Counts UTF-8 bytes, so non-ASCII text costs more than its character count; a 100-byte JSON
    // line reports 102.
    return cachedJson == null ? 0 : cachedJson.getBytes(Charsets.UTF_8).length + 2;
  }

  /**
   * Writes this entry into a writer as a new JSON String terminated by line
   * separator. The method does not close the underlying writer.
   */
  public void writeTo(Writer writer) throws IOException {
    if (cachedJson == null) {
      buildJson();
    }

    if (cachedJson != null) {
      writer.write(cachedJson);
      writer.write('\n');
    }
  }

  /**
   * Every key is required, so a line missing any of them throws JSONException. The cache starts
   * empty and is rebuilt on demand.
   */
  private SdkLogEntry(JSONObject source) throws JSONException {
    this.componentClass = source.getString(EntryKey.COMPONENT_CLASS.getKey());
    this.componentMethod = source.getString(EntryKey.COMPONENT_METHOD.getKey());
    this.message = source.getString(EntryKey.MESSAGE.getKey());
    this.processId = source.getInt(EntryKey.PROCESS_ID.getKey());
    this.timestamp = source.getLong(EntryKey.TIMESTAMP.getKey());
  }

  private void buildJson() {
    JSONObject json = null;
    try {
      json = new JSONObject();
      json.put(EntryKey.TIMESTAMP.getKey(), timestamp);
      json.put(EntryKey.COMPONENT_CLASS.getKey(), componentClass);
      json.put(EntryKey.COMPONENT_METHOD.getKey(), componentMethod);
      json.put(EntryKey.PROCESS_ID.getKey(), processId);
      json.put(EntryKey.MESSAGE.getKey(), message);
    } catch (JSONException e) {
      Logger2.debug("SdkLogEntry", "getJson",
          "Exception occurred when trying to convert SdkLog to JSON: " + e.toString());
      json = null;
    }

    if (json != null) {
      this.cachedJson = json.toString().replace('\n', ' ');
    }
  }

  public long getTimestamp() {
    return this.timestamp;
  }

  public enum EntryKey {
    COMPONENT_CLASS("component_class"),
    COMPONENT_METHOD("component_method"),
    TIMESTAMP("timestamp"),
    MESSAGE("message"),
    PROCESS_ID("process_id");

    private final String key;

    EntryKey(String key) {
      this.key = key;
    }

    public String getKey() {
      return key;
    }
  }
}
