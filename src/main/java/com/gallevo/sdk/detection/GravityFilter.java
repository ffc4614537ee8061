package com.gallevo.sdk.detection;

/**
 * Low-pass filter that estimates gravity from accelerometer readings with a time constant of
 * TIME_CONSTANT_MS. The first reading only seeds the estimate and gives null.
 */
public class GravityFilter {
    private static final float TIME_CONSTANT_MS = 180f;

    private float[] gravity;
    private long lastTimestamp;

    /**
     * @param values accelerometer reading (m/s^2)
     * @param timestamp time of the reading in milliseconds
     * @return the gravity estimate after this reading, or null for the first reading
     */
    public float[] filter(float[] values, long timestamp) {
        if (gravity == null) {
            gravity = values.clone();
            lastTimestamp = timestamp;
            return null;
        }
        long elapsed = Math.max(0, timestamp - lastTimestamp);
        lastTimestamp = timestamp;
        // alpha is the weight kept on the old estimate. With a 20 ms gap, alpha = 180 / 200 = 0.9,
        // so gravity moves 10% toward the reading. A zero or backwards gap gives alpha = 1, which
        // leaves the estimate unchanged.
        float alpha = TIME_CONSTANT_MS / (TIME_CONSTANT_MS + elapsed);
        for (int i = 0; i < gravity.length && i < values.length; i++) {
            gravity[i] = alpha * gravity[i] + (1 - alpha) * values[i];
        }
        // A copy is returned so callers cannot change the stored estimate.
        return gravity.clone();
    }
}
