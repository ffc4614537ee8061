package com.gallevo.sdk;

/**
 * GallevoBusinessHoursOperationResult represents the result of refresh business hours operation.
 */
public enum GallevoBusinessHoursOperationResult {
    /**
     * Business hours refresh succeeded.
     */
    SUCCESS("Fetched latest business hours successfully."),

    /**
     * Business hours refresh failed because the SDK has not been setup.
     */
    SDK_NOT_SETUP("Refresh business hours called before SDK setup"),

    /**
     * Business hours refresh failed because the feature is not enabled.
     */
    BUSINESS_HOURS_NOT_ENABLED("The business hours feature is not enabled."),


    /**
     * Business hours refresh failed because there was no network connectivity.
     */
    NO_NETWORK("Unable to refresh business hours. The network connectivity is unavailable or flaky. " +
            "Please try again after connecting the device to a reliable network"),

    /**
     * Business hours refresh failed because the request timed out.
     */
    REQUEST_TIMEOUT("The request has timed out.");

    /**
     * Human-readable text that goes with each result.
     */
    private final String message;

    GallevoBusinessHoursOperationResult(final String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
