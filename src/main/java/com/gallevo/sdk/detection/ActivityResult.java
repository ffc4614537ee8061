/*
 * Holds the result of an activity change: the event source plus the recognized activity before and
 * after it and an optional description. All fields are final and exposed only through getters.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.RecognizedActivity;

public class ActivityResult {

    private final TripEventSource type;
    private final RecognizedActivity currentActivity;
    private final RecognizedActivity previousActivity;
    private final String description;

    public ActivityResult(TripEventSource type, RecognizedActivity currentActivity,
                          RecognizedActivity previousActivity, String description) {
        this.previousActivity = previousActivity;
        this.type = type;
        this.currentActivity = currentActivity;
        this.description = description;
    }

    /**
     * For results where only the source is known; both activities and the description are null, so
     * callers reading the getters must handle null.
     */
    public ActivityResult(TripEventSource type) {
        this.type = type;
        this.currentActivity = null;
        this.previousActivity = null;
        this.description = null;
    }

    public RecognizedActivity getPreviousActivity() {
        return this.previousActivity;
    }

    public RecognizedActivity getCurrentActivity() {
        return this.currentActivity;
    }

    public String getDescription() {
        return this.description;
    }

    public TripEventSource getType() {
        return this.type;
    }

}
