/*
 * A callback that receives a single sensor reading timestamp as a long.
 */
package com.gallevo.sdk.detection;

public interface TimestampListener {
    void onTimestamp(long sensorReadingTimestamp);
}
