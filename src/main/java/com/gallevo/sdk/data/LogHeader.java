/*
 * Builds the identity header that opens a log file. Device, SDK, app and install identifiers are
 * captured from the Android context and the Gallevo core, written as one JSON line, and later read
 * back from that line. A header built before the SDK was set up lacks application and user ids.
 * withIdentity fills them in after setup, returning a new instance because every identity field is
 * final. For upload, toUploadJson adds the file's time span, level, uploader and a fixed log
 * version, and writes absent ids as explicit JSON nulls.
 */
package com.gallevo.sdk.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.Nullable;

import com.gallevo.sdk.detection.GallevoCore;
import com.gallevo.sdk.utilities.AppInfo;
import com.gallevo.sdk.utilities.DriveSdkUtil;
import com.gallevo.sdk.utilities.Logger2;

import java.io.IOException;
import java.io.Writer;

import kotlin.text.Charsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a log file header, stored as a single line of JSON.
 */
public class LogHeader {
  private final String buildVersion;
  private final String deviceVersion;
  private final String deviceType;
  private final String installationId;
  private final String packageName;
  private final String applicationId;
  private final String userId;
  private final String driverId;
  private final String appVersion;
  /**
   * Holds the UTF-8 byte count recorded by the last writeTo, plus two. fromJson never sets it, so
   * a parsed header keeps 0.
   */
  private long writtenBytes = 0;

  public LogHeader(Context context) {
    this.buildVersion = DriveSdkUtil.getSdkVersion();

    this.deviceVersion = Integer.toString(Build.VERSION.SDK_INT);

    // Manufacturer and model joined by a hyphen, as reported by the Build class.
    this.deviceType = Build.MANUFACTURER + "-" + Build.MODEL;

    this.installationId = AppInfo.getInstallationId(context);

    this.packageName = context.getPackageName();

    GallevoCore gallevoCore = GallevoCore.getInstance(context);
    // Application and user ids are known only once the SDK is set up; otherwise both stay null
    // until withIdentity is applied.
    if (gallevoCore.isSdkSetupInternally()) {
      this.applicationId = gallevoCore.getSdkIdentifier();
      this.userId = gallevoCore.getGallevoConfiguration().getDriverId();
    } else {
      this.applicationId = null;
      this.userId = null;
    }

    String appVersion = "";
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(this.packageName, 0);
      // versionName and versionCode are joined by an underscore, so "2.3.1" and 45 give
      // "2.3.1_45". An unknown package leaves the empty string.
      appVersion = packageInfo.versionName + "_" + String.valueOf(packageInfo.versionCode);
    } catch (PackageManager.NameNotFoundException e) {
      // Do nothing as appVersion is already empty.
    }
    this.appVersion = appVersion;

    // driverId comes straight from the core without the setup check, unlike userId, which is the
    // configured driver id.
    this.driverId = gallevoCore.getDriverId();
  }

  public static @Nullable LogHeader fromJson(String json) throws JSONException {
    // An empty line yields null instead of a header. Non-empty text that is not valid JSON, or
    // that lacks a required key, throws JSONException.
    if (json.length() > 0) {
      return new LogHeader(new JSONObject(json));
    } else {
      return null;
    }
  }

  /**
   * Returns true if the other object is a header equal to this one.
   * <p/>
   * The definition of class equality includes comparison of persistent fields only,
   * and not all fields contained by each instance.
   */
  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (other == null || LogHeader.class != other.getClass()) return false;
    LogHeader o = (LogHeader) other;
    // The first five fields are compared directly, while the four identity fields that may be null
    // are compared null-safely below.
    if (!(this.buildVersion.equals(o.buildVersion))) return false;
    if (!(this.deviceVersion.equals(o.deviceVersion))) return false;
    if (!(this.deviceType.equals(o.deviceType))) return false;
    if (!(this.installationId.equals(o.installationId))) return false;
    if (!(this.packageName.equals(o.packageName))) return false;
    if (this.applicationId != null ? !this.applicationId.equals(o.applicationId) :
        o.applicationId != null) return false;
    if (this.userId != null ? !this.userId.equals(o.userId) :
        o.userId != null) return false;
    if (this.appVersion != null ? !this.appVersion.equals(o.appVersion) :
        o.appVersion != null) return false;
    if (this.driverId != null ? !this.driverId.equals(o.driverId) :
        o.driverId != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = 0;
    result = 31 * result + ((buildVersion != null) ? buildVersion.hashCode() : 0);
    result = 31 * result + ((deviceVersion != null) ? deviceVersion.hashCode() : 0);
    result = 31 * result + ((deviceType != null) ? deviceType.hashCode() : 0);
    result = 31 * result + ((installationId != null) ? installationId.hashCode() : 0);
    result = 31 * result + ((packageName != null) ? packageName.hashCode() : 0);
    result = 31 * result + ((applicationId != null) ? applicationId.hashCode() : 0);
    result = 31 * result + ((driverId != null) ? driverId.hashCode() : 0);
    result = 31 * result + ((userId != null) ? userId.hashCode() : 0);
    result = 31 * result + ((appVersion != null) ? appVersion.hashCode() : 0);
    result = 31 * result + (int) (writtenBytes ^ (writtenBytes >>> 32));
    return result;
  }

  public static LogHeader withIdentity(Context context, LogHeader oldHeader) {
    // Returns the same instance when it already has an application id or the SDK is still not set
    // up, so callers can apply this repeatedly; only otherwise is a copy made.
    if (oldHeader.applicationId != null) return oldHeader;
    GallevoCore gallevoCore = GallevoCore.getInstance(context);
    if (!gallevoCore.isSdkSetupInternally()) return oldHeader;
    return new LogHeader(
        oldHeader,
        gallevoCore.getGallevoConfiguration().getDriverId(),
        gallevoCore.getSdkIdentifier()
    );
  }

  public @Nullable JSONObject toUploadJson(String uploadedBy, int level, long start, long end) {
    JSONObject json = new JSONObject();
    try {
      json.put(HeaderKey.BUILD_VERSION.getKey(), buildVersion);
      json.put(HeaderKey.DEVICE_VERSION.getKey(), deviceVersion);
      json.put(HeaderKey.DEVICE_TYPE.getKey(), deviceType);
      json.put(HeaderKey.INSTALLATION_ID.getKey(), installationId);
      json.put(HeaderKey.PACKAGE_NAME.getKey(), packageName);
      // Absent ids are sent as explicit JSON nulls so the key is present in the upload. In
      // writeTo, by contrast, putting a null value leaves the key out.
      if (applicationId == null) {
        json.put(HeaderKey.APPLICATION_ID.getKey(), JSONObject.NULL);
      } else {
        json.put(HeaderKey.APPLICATION_ID.getKey(), applicationId);
      }
      if (userId == null) {
        json.put(HeaderKey.USER_ID.getKey(), JSONObject.NULL);
      } else {
        json.put(HeaderKey.USER_ID.getKey(), userId);
      }
      if (appVersion == null) {
        json.put(HeaderKey.APP_VERSION.getKey(), JSONObject.NULL);
      } else {
        json.put(HeaderKey.APP_VERSION.getKey(), appVersion);
      }
      if (driverId == null) {
        json.put(HeaderKey.DRIVER_ID.getKey(), JSONObject.NULL);
      } else {
        json.put(HeaderKey.DRIVER_ID.getKey(), driverId);
      }

      // start and end go under "timestamp" and "timestamp_end", and the log version is fixed at 1.
      json.put(HeaderKey.FILE_START_TIMESTAMP.getKey(), start);
      json.put(HeaderKey.FILE_END_TIMESTAMP.getKey(), end);
      json.put(HeaderKey.LEVEL.getKey(), level);
      json.put(HeaderKey.UPLOADED_BY.getKey(), uploadedBy);
      json.put(HeaderKey.LOG_VERSION.getKey(), 1);
    } catch (JSONException e) {
      // Any failure returns null, so callers must handle a missing upload header.
      Logger2.error("LogHeader", "getUploadJson",
          "Exception occurred when trying to convert localStorageHeader to UploadHeader: "
              + e.toString());
      return null;
    }
    return json;
  }

  private LogHeader(JSONObject json) throws JSONException {
    this.buildVersion = json.getString(HeaderKey.BUILD_VERSION.getKey());
    this.deviceVersion = json.getString(HeaderKey.DEVICE_VERSION.getKey());
    this.deviceType = json.getString(HeaderKey.DEVICE_TYPE.getKey());
    this.installationId = json.getString(HeaderKey.INSTALLATION_ID.getKey());
    this.packageName = json.getString(HeaderKey.PACKAGE_NAME.getKey());
    // Optional keys read as "" when missing. The three ids go through nullIfEmpty to restore the
    // null that writeTo omitted, while appVersion stays an empty string.
    this.appVersion = json.optString(HeaderKey.APP_VERSION.getKey());
    this.applicationId = nullIfEmpty(json.optString(HeaderKey.APPLICATION_ID.getKey()));
    this.userId = nullIfEmpty(json.optString(HeaderKey.USER_ID.getKey()));
    this.driverId = nullIfEmpty(json.optString(HeaderKey.DRIVER_ID.getKey()));
  }

  private LogHeader(LogHeader oldHeader, String driverId, String applicationId) {
    this.buildVersion = oldHeader.buildVersion;
    this.deviceVersion = oldHeader.deviceVersion;
    this.deviceType = oldHeader.deviceType;
    this.installationId = oldHeader.installationId;
    this.packageName = oldHeader.packageName;
    this.appVersion = oldHeader.appVersion;

    // userId takes the configured driver id passed in, while driverId is copied unchanged from the
    // old header.
    this.applicationId = applicationId;
    this.userId = driverId;
    this.driverId = oldHeader.driverId;
  }

  /**
   * Writes this LogHeader into a writer as a new JSON String terminated by line
   * separator. The method does not close the underlying writer.
   */
  public void writeTo(Writer writer) throws IOException {
    JSONObject json = null;
    try {
      json = new JSONObject();
      json.put(HeaderKey.BUILD_VERSION.getKey(), buildVersion);
      json.put(HeaderKey.DEVICE_VERSION.getKey(), deviceVersion);
      json.put(HeaderKey.DEVICE_TYPE.getKey(), deviceType);
      json.put(HeaderKey.INSTALLATION_ID.getKey(), installationId);
      json.put(HeaderKey.PACKAGE_NAME.getKey(), packageName);
      json.put(HeaderKey.APPLICATION_ID.getKey(), applicationId);
      json.put(HeaderKey.USER_ID.getKey(), userId);
      json.put(HeaderKey.DRIVER_ID.getKey(), driverId);
      json.put(HeaderKey.APP_VERSION.getKey(), appVersion);
    } catch (JSONException e) {
      Logger2.debug("LogHeader", "getJson",
          "Exception occurred when trying to convert SdkLog to JSON: " + e.toString());
      json = null;
    }

    if (json != null) {
      // Newlines become spaces so the header occupies exactly one line of the file.
      String writeValue = json.toString().replace('\n', ' ');
      writer.write(writeValue);
      writer.write('\n');
      // For a header whose JSON encodes to 300 UTF-8 bytes, writtenBytes becomes 302; it is set
      // only when a line was actually written.
      writtenBytes = writeValue.getBytes(Charsets.UTF_8).length + 2;
    }
  }

  /**
   * This method exists only to convert empty strings from JSON object to null
   *
   * @param value The value or an empty string
   * @return The value if not empty, else null
   */
  private String nullIfEmpty(String value) {
    // Callers pass optString results, which are never null, so only the empty case needs mapping.
    if (value.isEmpty()) return null;
    return value;
  }

  /**
   * Wire keys for both the stored line and the upload JSON. UPLOADED_BY, LEVEL, the two timestamps
   * and LOG_VERSION are written only in the upload form.
   */
  public enum HeaderKey {
    BUILD_VERSION("build_version"),
    DEVICE_VERSION("device_version"),
    DEVICE_TYPE("device_type"),
    INSTALLATION_ID("installation_id"),
    PACKAGE_NAME("package_name"),
    APPLICATION_ID("application_id"),
    UPLOADED_BY("uploaded_by"),
    DRIVER_ID("driver_id"),
    LEVEL("level"),
    FILE_START_TIMESTAMP("timestamp"),
    FILE_END_TIMESTAMP("timestamp_end"),
    APP_VERSION("app_version"),
    LOG_VERSION("log_version"),
    USER_ID("user_id");

    private final String key;

    HeaderKey(String key) {
      this.key = key;
    }

    public String getKey() {
      return key;
    }

  }
}
