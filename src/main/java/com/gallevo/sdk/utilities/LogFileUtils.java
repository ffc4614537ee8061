package com.gallevo.sdk.utilities;

import android.content.Context;

import androidx.annotation.Nullable;

import com.gallevo.sdk.data.LogHeader;
import com.gallevo.sdk.data.SdkLogEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * Where the SDK keeps its files: filesDir/com.gallevo.sdk/&lt;driver&gt;/ per driver, with logs under
 * logs/&lt;session or "common"&gt;/&lt;LEVEL&gt;/.
 */
public final class LogFileUtils {
    private static final String ROOT = "com.gallevo.sdk";
    private static final String COMMON = "common";
    /**
     * Set only after the header and every entry were written without an IOException; stays -1
     * until the first such flush, and volatile lets other threads read it without locking.
     */
    private static volatile long lastFlushTimestamp = -1;

    private LogFileUtils() {
    }

    public static File getDriverFolder(Context context, String driverId) {
        return new File(new File(context.getFilesDir(), ROOT), driverId);
    }

    /** Log directory of a session; a null session gives the common log directory. */
    public static File getLogDirectory(Context context, @Nullable String sessionId) {
        File logs = new File(new File(context.getFilesDir(), ROOT), "logs");
        // A session whose id is "common" shares its directory with the logs written without a
        // session.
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
        // A failed mkdirs is only logged; the directory is still returned, and opening a file in
        // it then fails with an IOException.
        if (!directory.exists() && !directory.mkdirs()) {
            Logger2.log("LogFileUtils", "ensureLevelDirectory", "Unable to create %s", directory.getPath());
        }
        return directory;
    }

    /** The current log file of a level for a driver. */
    public static File getLogFile(Context context, @Nullable String driverId, LogLevel2 level) {
        return new File(getLogLevelDirectory(context, driverId, level), level.name().toLowerCase() + ".log");
    }

    /**
     * Writes the level's pending entries to a gzipped "&lt;timestamp&gt;.txt" file in its level
     * directory: the header line first, then one entry a line.
     */
    public static void flushLogs(Context context, @Nullable String sessionId, LogLevel2 level) {
        List<SdkLogEntry> entries;
        // Copy and clear happen under one hold of the level's monitor, so no entry can be added
        // between them and lost.
        synchronized (level.getMonitor()) {
            entries = new ArrayList<>(level.getPendingEntries());
            level.getPendingEntries().clear();
        }
        // With nothing pending no file is made and the flush timestamp keeps its value.
        if (entries.isEmpty()) {
            return;
        }
        long now = Clock.now();
        // The name is the flush time in ms; a second flush of the same level within that
        // millisecond reuses the name and replaces the file.
        File file = new File(ensureLevelDirectory(context, sessionId, level), now + ".txt");
        LogHeader header = level.getSink() != null ? level.getSink() : new LogHeader(context);
        try (Writer writer = new OutputStreamWriter(
                new GZIPOutputStream(new FileOutputStream(file)), StandardCharsets.UTF_8)) {
            header.writeTo(writer);
            for (SdkLogEntry entry : entries) {
                entry.writeTo(writer);
            }
            lastFlushTimestamp = now;
        } catch (IOException e) {
            Logger2.log("LogFileUtils", "flushLogs", "Unable to write %s", file.getPath());
        }
    }

    /** When pending log entries were last written to a file, -1 if never. */
    public static long getLastFlushTimestamp() {
        return lastFlushTimestamp;
    }
}
