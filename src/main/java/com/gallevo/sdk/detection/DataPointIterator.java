/*
 * Streams data points of one type over a time range out of a DataStore in batches of at most
 * batchSize, so the whole range is never loaded at once. The constructor loads the first batch.
 * hasNext loads each later batch once the current one is used up, and steps over points that
 * isSkipped rejects. next only hands out the point at the current index. Subclasses can override
 * isSkipped to filter points, since the base version keeps every one.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.DataPoint;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class DataPointIterator<T extends DataPoint> implements Iterator<T> {
    private final long endTime;
    private final DataStore dataStore;
    private final Class<T> type;
    /**
     * Current batch; null only if the store returned null, which ends iteration at once.
     */
    private List<T> points;
    private int index;
    private final int batchSize;

    public DataPointIterator(
            DataStore dataStore, Class<T> type, long startTime, long endTime, int batchSize) {
        this.index = 0;
        this.dataStore = dataStore;
        this.type = type;
        this.endTime = endTime;
        this.batchSize = batchSize;

        this.points = dataStore.loadPoints(type, startTime, endTime, batchSize);
    }

    /**
     * Returns whether the current batch still has a point at index. The batch is replaced only
     * when it is fully read, non-empty, and its last timestamp plus one is still below endTime. An
     * empty batch from the store ends iteration for good, since the isEmpty check then stops any
     * further load.
     */
    private boolean advanceBatchIfNeeded() {
        if (points == null) {
            return false;
        }

        // Once the current batch is consumed, load the next one starting after its last timestamp.
        if (index == points.size() && !points.isEmpty()) {
            // The next batch starts 1 after the last timestamp; a class holds one point per
            // timestamp, so none is skipped.
            long start = points.get(points.size() - 1).timestamp + 1;
            // Example: a last timestamp of 199 with endTime 200 gives start 200, so nothing more
            // is loaded and the exhausted batch makes this return false.
            if (start < endTime) {
                points = dataStore.loadPoints(type, start, endTime, batchSize);
                index = 0;
            }
        }

        return index < points.size();
    }

    /**
     * Counts only the points in the batch now held, not the whole range.
     */
    public int size() {
        return points != null ? points.size() : 0;
    }

    /**
     * Never loads a batch or consults isSkipped, so callers must call hasNext first to move past a
     * finished batch or a skipped point.
     */
    @Override
    public T next() {
        if (index < points.size()) {
            T point = points.get(index);
            index++;
            return point;
        }
        throw new NoSuchElementException("No datapoint to iterate");
    }

    @Override
    public boolean hasNext() {
        while (advanceBatchIfNeeded()) {
            if (!isSkipped(points.get(index))) {
                break;
            }
            index++;
        }
        return advanceBatchIfNeeded();
    }

    public boolean isSkipped(T point) {
        return false;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Remove not supported when iterating datastore");
    }
}
