package com.gallevo.sdk.detection;

import android.content.Context;

/**
 * Told the start of each trip whose post-trip analysis is complete; keeps the newest one as the
 * data store's trip watermark, which the pending-job check compares the newest trip against.
 */
public class DataStoreTimestampListener implements TimestampListener {
    private final DataStore dataStore;

    public DataStoreTimestampListener(Context context, String driverId, DataStore dataStore) {
        this.dataStore = dataStore;
    }

    @Override
    public void onTimestamp(long sensorReadingTimestamp) {
        DataStore.Watermarks watermarks = dataStore.getWatermarks();
        // Only a strictly newer start moves the watermark. An equal or older timestamp leaves it
        // unchanged, so late or repeated reports never move it back.
        if (sensorReadingTimestamp > watermarks.getTripWatermark()) {
            watermarks.setUploadWatermark(EventType.Trip, sensorReadingTimestamp);
        }
    }
}
