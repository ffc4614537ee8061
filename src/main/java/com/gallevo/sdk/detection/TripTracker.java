package com.gallevo.sdk.detection;

import androidx.annotation.Nullable;

import com.gallevo.sdk.manager.ActiveTrip;
import com.gallevo.sdk.manager.TripManager;

/**
 * The trip in progress as the running SDK's drive manager holds it.
 */
public class TripTracker {
    private final TripManager tripManager;

    private TripTracker(TripManager tripManager) {
        this.tripManager = tripManager;
    }

    /** Null when the SDK runs no drive manager (not set up, or not started in this process). */
    @Nullable
    public static TripTracker getInstance() {
        // Only looks at an existing API instance. With no instance, or no drive manager, there is
        // no tracker.
        GallevoBaseApi api = GallevoBaseApi.peekInstance();
        TripManager tripManager = api == null ? null : api.getDriveManager();
        return tripManager == null ? null : new TripTracker(tripManager);
    }

    /** Start of the trip in progress; null when no trip is in progress. */
    @Nullable
    public Long getCurrentTripStartTimestamp() {
        // Read on each call, so the result follows trips starting and ending after getInstance.
        ActiveTrip activeTrip = TripManager.peekActiveDrive(tripManager);
        return activeTrip == null ? null : activeTrip.trip.timestamp;
    }
}
