package com.fenlania.core.network.store;

import com.fenlania.core.network.request.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Requests waiting to be sent, kept under a key for the life of the process; load() takes back
 * what an earlier store of the same key left.
 */
public class RequestStore {
    /**
     * Static and in memory only: entries last as long as the process, and nothing is written to
     * disk.
     */
    private static final Map<String, List<Request>> saved = new ConcurrentHashMap<>();

    private final String key;
    private final List<Request> requests = new ArrayList<>();

    public RequestStore(String key) {
        this.key = key;
    }

    public synchronized void load() {
        List<Request> previous = saved.get(key);
        if (previous != null) {
            requests.addAll(previous);
        }
        // This store's own list becomes the saved one, so whatever it holds is what the next load
        // of this key takes over.
        saved.put(key, requests);
    }
}
