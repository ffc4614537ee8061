/*
 * Per-level logging settings. Each constant carries its LogLevel code, a priority and a static
 * cap, plus mutable state: a pending entry list, a lock object and a sink. Because enum constants
 * are singletons, every caller using a level shares that state, and nothing in this enum locks the
 * list.
 */
package com.gallevo.sdk.utilities;

import android.content.Context;

import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers;
import com.gallevo.sdk.data.LogHeader;
import com.gallevo.sdk.data.SdkLogEntry;
import com.gallevo.sdk.detection.LogLevel;
import com.gallevo.sdk.detection.GallevoCore;

import java.util.ArrayList;
import java.util.List;

/**
 * Log levels with their priority and limits.
 */
public enum LogLevel2 {
    ERROR(LogLevel.Error, 1, 1000),
    WARN(LogLevel.Warn, 50, 1000),
    INFO(LogLevel.Info, 50, 1000),
    DEBUG(LogLevel.Debug, 50, 1000),
    VERBOSE(LogLevel.Verbose, 75, 1000);

    private final LogLevel code;
    private final int priority;
    private final List<SdkLogEntry> pendingEntries;
    private final Object monitor;
    private final int limit;
    private LogHeader sink;

    LogLevel2(LogLevel code, int priority, int limit) {
        this.code = code;
        this.priority = priority;
        this.limit = limit;
        this.pendingEntries = new ArrayList<>();
        this.monitor = new Object();
        this.sink = null;
    }

    public int getLimit(Context ctx) {
        // The configured logging limit caps the static limit.
        int dynamic_limit =
                SdkConfigHelpers.getLoggingConfig(GallevoCore.getInstance(ctx).getSdkConfig()).maxRetentionFiles.shortValue();
        // shortValue keeps the low 16 bits of the configured retention count, and the smaller of
        // that and the static limit wins: 1000 and 200 give 200.
        return limit < dynamic_limit ? limit : dynamic_limit;
    }

    /**
     * Limit scaled by 256000 / 50.
     */
    public long getLimitScaled(Context ctx) {
        // Multiplying in long keeps the product exact: a limit of 1000 gives 1000*256000/50 =
        // 5120000.
        return ((long) getLimit(ctx)) * (256 * 1000) / 50;
    }

    public Object getMonitor() {
        return monitor;
    }

    public void setSink(LogHeader sink) {
        this.sink = sink;
    }

    public LogHeader getSink() {
        return sink;
    }

    public List<SdkLogEntry> getPendingEntries() {
        return pendingEntries;
    }

    public int getPriority() {
        return priority;
    }

    public int getCode() {
        return code.value;
    }
}
