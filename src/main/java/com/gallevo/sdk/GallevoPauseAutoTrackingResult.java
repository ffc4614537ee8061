package com.gallevo.sdk;

/**
 * Result of Gallevo.pauseAutoTracking.
 */
public enum GallevoPauseAutoTrackingResult {
    SUCCESS("Auto tracking paused."),
    SDK_NOT_SETUP("Pause auto tracking called before SDK setup."),
    EXPIRED_RESUMPTION_TIME_STAMP("The resumption time has already passed.");

    /**
     * Fixed text for each result; compare the constant, not the message.
     */
    private final String message;

    GallevoPauseAutoTrackingResult(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
