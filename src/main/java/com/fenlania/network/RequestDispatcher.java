/*
 * Runs listener callbacks for dispatched requests on a single-thread executor, so requests reach
 * the listener one at a time in submission order. The constructor creates the executor. After
 * shutdown, dispatch only logs until restart creates a new one.
 */
package com.fenlania.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.fenlania.core.network.request.Request;
import com.fenlania.core.util.Logger;

/**
 *  Hands requests to a listener on a single background thread.
 *
 */

public class RequestDispatcher {
    public interface RequestListener {
        void onRequest(Request request);
    }

    private RequestListener listener;
    private ExecutorService executor;

    public void dispatch(final Request request) {
        if (isRunning()) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the task runs, so a listener set after dispatch
                    // still receives the request; with none set, the request is discarded.
                    if (listener != null) {
                        listener.onRequest(request);
                    }
                }
            });
        } else {
            Logger.debug("Executor is going down, stop sending requests - "
                    + request.getPath());
        }
    }

    public RequestDispatcher() {
        restart();
    }

    private boolean isRunning() {
        return executor != null && !executor.isShutdown();
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public void shutdown() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    public void restart() {
        // Shuts down any running executor before replacing it; tasks already queued there still
        // run under normal ExecutorService shutdown.
        if (isRunning()) {
            executor.shutdown();
            executor = null;
        }

        executor = Executors.newSingleThreadExecutor();
    }
}
