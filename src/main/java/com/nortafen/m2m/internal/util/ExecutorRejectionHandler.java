/*
 * Hands each task that a ThreadPoolExecutor refuses to one of three ExecutorUtil handlers. The
 * handler is picked by the mode fixed at construction, and it receives the thread name, the
 * rejected task and the executor.
 */
package com.nortafen.m2m.internal.util;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/** A rejection handler to deal with executor queues that can become full */
public final class ExecutorRejectionHandler implements RejectedExecutionHandler {
    public final int mode;
    public final String threadName;
    public ExecutorRejectionHandler(final String threadName, final int mode) {
        this.mode = mode;
        this.threadName = threadName;
    }
    @Override
    public final void rejectedExecution(final Runnable r, final ThreadPoolExecutor executor) {
        // Mode 0 selects the network handler and mode 1 the log handler. Any other value, negative
        // included, falls through to the delayed-task handler, so mode 2 and mode -1 both reach
        // removeRejectedDelayedTask.
        switch (this.mode) {
            case 0:
                ExecutorUtil.removeRejectedNetworkTask(this.threadName, r, executor);
                break;

            case 1:
                ExecutorUtil.removeRejectedLogTask(this.threadName, r, executor);
                break;

            default:
                ExecutorUtil.removeRejectedDelayedTask(this.threadName, r, executor);
        }
    }
}
