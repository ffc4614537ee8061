package com.gallevo.sdk.manager;

import android.content.Context;

import androidx.annotation.Nullable;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.PartialTrip;
import com.gallevo.sdk.detection.DataStore;
import com.gallevo.sdk.detection.GallevoBaseApi;
import com.gallevo.sdk.detection.GallevoCore;
import com.gallevo.sdk.utilities.Logger2;

import java.util.List;

/**
 * Finds the partial trip a previous process left and finishes it: the drive manager resumes it
 * when the gap since its last data is short, and ends it otherwise.
 */
public class PartialTripFixer {
    private final Context context;
    private final DataStore database;
    private final GallevoCore store;
    private final TaskScheduler scheduler;
    private final long processStartMillis;

    public PartialTripFixer(Context context, DataStore database, GallevoCore store, TaskScheduler scheduler,
                            long processStartMillis) {
        this.context = context;
        this.database = database;
        this.store = store;
        this.scheduler = scheduler;
        this.processStartMillis = processStartMillis;
    }

    /** The newest partial trip started before the process started, or null. */
    @Nullable
    public static PartialTrip getLastValidPartialTrip(DataStore database, long beforeMillis) {
        // Range 0 to beforeMillis, limit 1, newest first: at most one row comes back.
        List<PartialTrip> trips = database.query(PartialTrip.class, 0, beforeMillis, 1, DataStore.SortOrder.DESC);
        return trips.isEmpty() ? null : trips.get(0);
    }

    /** On process start a partial trip left behind is handed to the drive manager. */
    public static void handlePartialTripOnProcessStart(Context context) {
        GallevoCore core = GallevoCore.getInstance(context);
        // Checked first, so no API or drive manager is created when nothing is left to resume.
        if (!core.isPartialTripExists()) {
            return;
        }
        GallevoBaseApi api = GallevoBaseApi.getOrCreateInstance(context);
        if (api == null) {
            return;
        }
        // Created before it is read, but getDriveManager may still give null.
        api.createDriveManager();
        if (api.getDriveManager() != null) {
            Logger2.log("PartialTripFixer", "handlePartialTripOnProcessStart", "Resuming partial trip");
            api.getDriveManager().resumeActiveDrive();
        }
    }

    /** The partial trip is done once handled: removed, and the flag cleared. */
    public void completePartialTrip(@Nullable PartialTrip partialTrip) {
        if (partialTrip != null) {
            // The range spans only this trip's own timestamp, so other partial trips are left
            // alone.
            database.deleteRange(PartialTrip.class, partialTrip.timestamp, partialTrip.timestamp + 1, -1);
        }
        // Cleared even for a null trip, so a flag without a row does not trigger a resume on every
        // process start.
        store.setPartialTripExists(false);
    }

    /** Time from the partial trip's last fix to this process's start, or null without fixes. */
    @Nullable
    public Long getEndGap(PartialTrip partialTrip) {
        Long lastGap = getLastGpsGapMillis(partialTrip);
        return lastGap == null ? null : lastGap;
    }

    @Nullable
    public Long getLastGpsGapMillis(PartialTrip partialTrip) {
        // Newest fix between the trip's start and the process start. A fix at 1,000,000 with the
        // process starting at 1,300,000 gives 300,000 ms.
        List<GPS> last = database.query(GPS.class, partialTrip.timestamp, processStartMillis, 1, DataStore.SortOrder.DESC);
        if (last.isEmpty()) {
            return null;
        }
        return processStartMillis - last.get(0).timestamp;
    }
}
