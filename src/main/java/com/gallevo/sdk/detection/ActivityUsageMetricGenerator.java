/*
 * Builds a once-a-day metric counting recognized activity records from the last 24 hours, split
 * into those inside trips and those outside. It is driven only through buildMetricJson, which
 * queries the data store directly, so the intent callback and stop hook do nothing. The action
 * list it reports exists only to satisfy the collector contract.
 */
package com.gallevo.sdk.detection;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger2;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUsageMetricGenerator extends BroadcastCollector {
    private DataStore dataStore;
    /**
     * The single action name returned by getActions; intents with it are ignored, since the counts
     * come from stored data.
     */
    private static final List<String> metricNames = Collections.singletonList(
            "recognized_activity_usage");

    public ActivityUsageMetricGenerator(DataStore dataStore) {
        this.dataStore = dataStore;
    }

    @Override
    public List<String> getActions() {
        return metricNames;
    }

    @Override
    public void onIntent(Intent intent) {
    }

    @Nullable
    @Override
    public JSONObject buildMetricJson() {
        long endTimestamp = Clock.now();
        // The window is the 24 hours ending now: 24 * 60 * 60 * 1000 = 86,400,000 ms.
        long startTimestamp = endTimestamp - 24 * 60 * 60 * 1000;
        int recognizedActivitiesOutsideTrip = dataStore.query(RecognizedActivity.class,
                startTimestamp, endTimestamp, -1).size();
        int recognizedActivitiesInsideTrip = 0;
        List<Trip> trips = dataStore.query(Trip.class, startTimestamp, endTimestamp, -1);
        // Sums the activities that fall between each trip's start and end timestamps.
        for (Trip trip : trips) {
            recognizedActivitiesInsideTrip += dataStore.query(RecognizedActivity.class,
                    trip.timestamp, trip.timestampEnd, -1).size();
        }

        // Build metric
        JSONObject metadata;
        try {
            metadata = new JSONObject();
            metadata.put("InTripNumPoints", recognizedActivitiesInsideTrip);
            // Derived as total minus in-trip: for example 40 activities in the window with 25
            // inside trips gives 15 outside.
            metadata.put("OutOfTripNumPoints", recognizedActivitiesOutsideTrip -
                    recognizedActivitiesInsideTrip);
        } catch (JSONException e) {
            Logger2.log(TAG, "finalizeMetric", "Error creating Recognized Activity Usage Metric " +
                    "in finalize" +
                    ": %s", e.getMessage());
            // On a JSON failure the caller gets null instead of a partial metric.
            return null;
        }

        return metadata;
    }

    @Override
    public ResourceUsage getMetricType() {
        return ResourceUsage.RecognizedActivityUsage;
    }

    @Override
    public void onStop() {
        // Do nothing
    }

    public static final String TAG = "ActivityUsageMetricGenerator";
}
