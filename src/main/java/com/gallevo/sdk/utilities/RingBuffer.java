package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.Timestamped;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * A fixed-capacity buffer that keeps the newest items; adding to a full buffer drops the oldest.
 */
public class RingBuffer<T> {
    private final T[] items;
    private int start;
    private int size;

    @SuppressWarnings("unchecked")
    public RingBuffer(int capacity, Class<T> type) {
        // A capacity below 1 is raised to 1, so the modulo in add and get never divides by zero.
        this.items = (T[]) Array.newInstance(type, Math.max(capacity, 1));
    }

    public synchronized void add(T item) {
        // Not full: write after the newest. Full: overwrite the oldest at start and move start on.
        // E.g. capacity 3 holding a,b,c with start 0: adding d gives d,b,c with start 1, read as
        // b,c,d.
        if (size < items.length) {
            items[(start + size) % items.length] = item;
            size++;
        } else {
            items[start] = item;
            start = (start + 1) % items.length;
        }
    }

    public synchronized T get(int index) {
        // 0 is the oldest item and size - 1 the newest, whatever start is.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + " of " + size);
        }
        return items[(start + index) % items.length];
    }

    public synchronized T getLast() {
        // Null when empty, so a stored null looks the same as an empty buffer.
        return size == 0 ? null : get(size - 1);
    }

    public synchronized T getFirst() {
        return size == 0 ? null : get(0);
    }

    public synchronized int size() {
        return size;
    }

    public synchronized boolean isEmpty() {
        return size == 0;
    }

    public synchronized int capacity() {
        return items.length;
    }

    public synchronized void clear() {
        // Slots are nulled so that dropped items can be garbage-collected.
        for (int i = 0; i < items.length; i++) {
            items[i] = null;
        }
        start = 0;
        size = 0;
    }

    /** A copy of the items, oldest first. */
    public synchronized List<T> snapshot() {
        return toList();
    }

    /** The items oldest first. */
    public synchronized List<T> toList() {
        List<T> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(get(i));
        }
        return list;
    }

    /**
     * The items (Timestamped) whose timestamp lies between from and to, oldest first; a bound
     * itself is kept when its flag is set.
     */
    public synchronized List<T> getRange(long from, long to, boolean includeFrom, boolean includeTo) {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            T item = get(i);
            // Every item must implement Timestamped, or this throws ClassCastException.
            long timestamp = ((Timestamped) item).getTimestamp();
            // E.g. from 10 and to 20 with both flags false keep 11 to 19. Every item is checked,
            // so the timestamps need not be in order.
            if ((timestamp > from || (includeFrom && timestamp == from))
                    && (timestamp < to || (includeTo && timestamp == to))) {
                list.add(item);
            }
        }
        return list;
    }
}
