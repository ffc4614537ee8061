package com.gallevo.sdk.detection;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK metric records collected in memory until the debug data upload takes them.
 */
public class EventQueue {
    /** One record: its kind, the base record (driver, period) and the metric fields. */
    public static class Entry {
        public final String type;
        public final JSONObject base;
        public final JSONObject data;

        public Entry(String type, JSONObject base, JSONObject data) {
            this.type = type;
            this.base = base;
            this.data = data;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    public synchronized void add(Entry entry) {
        entries.add(entry);
    }

    /** Takes every collected entry. */
    public synchronized List<Entry> drain() {
        // Copy and clear happen under the same lock. An entry added concurrently lands in this
        // batch or the next, never in both and never dropped. An empty queue gives an empty list.
        List<Entry> drained = new ArrayList<>(entries);
        entries.clear();
        return drained;
    }

    public synchronized int size() {
        return entries.size();
    }
}
