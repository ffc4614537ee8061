package com.gallevo.sdk.utilities;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * Where the SDK keeps its files: filesDir/com.gallevo.sdk/&lt;driver&gt;/ per driver, with logs under
 * logs/&lt;session or "common"&gt;/&lt;LEVEL&gt;/.
 */
public final class LogFileUtils {
    private static final String ROOT = "com.gallevo.sdk";
    private static final String COMMON = "common";

    private LogFileUtils() {
    }

    public static File getDriverFolder(Context context, String driverId) {
        return new File(new File(context.getFilesDir(), ROOT), driverId);
    }

    /** Log directory of a session; a null session gives the common log directory. */
    public static File getLogDirectory(Context context, @Nullable String sessionId) {
        File logs = new File(new File(context.getFilesDir(), ROOT), "logs");
        return new File(logs, sessionId == null ? COMMON : sessionId);
    }

    public static File getLogLevelDirectory(Context context, @Nullable String folderName, LogLevel2 level) {
        return new File(getLogDirectory(context, folderName), level.name());
    }

    public static File getLevelDirectory(Context context, @Nullable String sessionId, LogLevel2 level) {
        return getLogLevelDirectory(context, sessionId, level);
    }

    /** The level directory, made when missing. */
    public static File ensureLevelDirectory(Context context, @Nullable String sessionId, LogLevel2 level) {
        File directory = getLogLevelDirectory(context, sessionId, level);
        if (!directory.exists() && !directory.mkdirs()) {
            Logger2.log("LogFileUtils", "ensureLevelDirectory", "Unable to create %s", directory.getPath());
        }
        return directory;
    }

    /** The current log file of a level for a driver. */
    public static File getLogFile(Context context, @Nullable String driverId, LogLevel2 level) {
        return new File(getLogLevelDirectory(context, driverId, level), level.name().toLowerCase() + ".log");
    }
}
