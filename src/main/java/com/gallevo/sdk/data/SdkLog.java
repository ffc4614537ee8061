/*
 * Builds and compares one log record for upload. The factory stamps it with the SDK version,
 * device maker and model, Android API level and the current clock time, and it cuts the caller's
 * text to fixed lengths. Equality checks the exact class, then the parent, then the level, text
 * and device fields, and the hash covers those same seven fields.
 */
package com.gallevo.sdk.data;

import android.os.Build;

import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DriveSdkUtil;

public class SdkLog extends DataPoint {
    public String buildVersion;
    public String deviceType;
    public String deviceVersion;

    public int level;
    public String message;
    public String componentClass;
    public String componentMethod;

    /**
     * message, componentClass and componentMethod must not be null, because length() is called on
     * each.
     */
    public static SdkLog newSdkLog(int level, String message, String componentClass,
            String componentMethod) {
        SdkLog sdkLog = new SdkLog();
        sdkLog.buildVersion = DriveSdkUtil.getSdkVersion();
        sdkLog.deviceType = Build.MANUFACTURER + "-" + Build.MODEL;
        sdkLog.deviceVersion = Integer.toString(Build.VERSION.SDK_INT);
        sdkLog.level = level;
        // The cut happens before trim, so a 200-character message keeps its first 128 characters
        // and then loses any edge whitespace, which can leave it shorter than 128.
        sdkLog.message = message.substring(0, Math.min(message.length(), 128)).trim();
        sdkLog.componentClass = componentClass.substring(0, Math.min(componentClass.length(), 64));
        sdkLog.componentMethod = componentMethod.substring(0, Math.min(componentMethod.length(), 64));
        sdkLog.timestamp = Clock.now();
        return sdkLog;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares with getClass, so a subclass instance never equals a plain SdkLog.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SdkLog sdkLog = (SdkLog) o;

        if (level != sdkLog.level) {
            return false;
        }
        if (!buildVersion.equals(sdkLog.buildVersion)) {
            return false;
        }
        if (!deviceVersion.equals(sdkLog.deviceVersion)) {
            return false;
        }
        if (!deviceType.equals(sdkLog.deviceType)) {
            return false;
        }
        if (!componentClass.equals(sdkLog.componentClass)) {
            return false;
        }
        if (!componentMethod.equals(sdkLog.componentMethod)) {
            return false;
        }
        return message.equals(sdkLog.message);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + buildVersion.hashCode();
        result = 31 * result + deviceVersion.hashCode();
        result = 31 * result + deviceType.hashCode();
        result = 31 * result + componentClass.hashCode();
        result = 31 * result + componentMethod.hashCode();
        result = 31 * result + level;
        result = 31 * result + message.hashCode();
        return result;
    }

    @Override
    public int uploadSizeBytes() {
        // A fixed size that does not depend on the actual string lengths.
        return 598;
    }
}
