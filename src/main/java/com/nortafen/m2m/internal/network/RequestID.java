package com.nortafen.m2m.internal.network;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Increasing ids of the requests and of the location requests of this process.
 */
public class RequestID {
    private static final AtomicLong requestId = new AtomicLong();
    private static final AtomicLong locationRequestId = new AtomicLong();

    /**
     * The first call gives 1 and the count restarts with the process; concurrent callers never get
     * the same id.
     */
    public static long getNextRequestId() {
        return requestId.incrementAndGet();
    }

    public static long getNextLocationRequestId() {
        return locationRequestId.incrementAndGet();
    }
}
