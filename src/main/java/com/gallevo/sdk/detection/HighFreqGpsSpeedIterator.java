package com.gallevo.sdk.detection;

import androidx.annotation.Nullable;

import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.utilities.DriveSdkUtil;

/**
 * Iterates the high frequency fixes of a trip; with skipInvalidSpeed, fixes without a plausible
 * speed estimate are left out. getCurrent is the last fix returned.
 */
public class HighFreqGpsSpeedIterator<T extends HighFreqGps> extends DataPointIterator<T> {
    private final boolean skipInvalidSpeed;
    @Nullable
    private T current;

    public HighFreqGpsSpeedIterator(DataStore dataStore, long startTime, long endTime, int batchSize,
                                    boolean skipInvalidSpeed, Class<T> type) {
        super(dataStore, type, startTime, endTime, batchSize);
        this.skipInvalidSpeed = skipInvalidSpeed;
    }

    @Override
    public boolean isSkipped(T point) {
        return skipInvalidSpeed && !DriveSdkUtil.isValidSpeed(point);
    }

    @Override
    public T next() {
        current = super.next();
        return current;
    }

    @Nullable
    public T getCurrent() {
        return current;
    }
}
