package com.gallevo.sdk;

/**
 * What Gallevo.getGallevoState reports: the drive detection mode in force and whether auto trip
 * tracking is paused.
 */
public class GallevoState {
    public final GallevoDriveDetectionMode driveDetectionMode;
    /**
     * Both fields are final, so a state does not change after it is reported.
     */
    public final boolean autoTrackingPaused;

    public GallevoState(GallevoDriveDetectionMode driveDetectionMode, boolean autoTrackingPaused) {
        this.driveDetectionMode = driveDetectionMode;
        this.autoTrackingPaused = autoTrackingPaused;
    }

    @Override
    public String toString() {
        return "GallevoState{driveDetectionMode=" + driveDetectionMode
                + ", autoTrackingPaused=" + autoTrackingPaused + "}";
    }
}
