/*
 * Wraps a task so that running it goes through ExecutorUtil. Mode 0 calls
 * runNetworkTaskThenRelease and every other mode calls runScheduledTask, each given the wrapped
 * task and the thread name.
 */
package com.nortafen.m2m.internal.util;

/** Provides a wrapper for an executor task */
public final class ExecutorTaskRunnable implements Runnable {
    public final int mode;
    public final Runnable task;
    public final String threadName;
    public ExecutorTaskRunnable(final Runnable task, final String threadName, final int mode) {
        this.mode = mode;
        this.task = task;
        this.threadName = threadName;
    }
    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                ExecutorUtil.runNetworkTaskThenRelease(this.task, this.threadName);
                break;

            default:
                ExecutorUtil.runScheduledTask(this.task, this.threadName);
        }
    }
}
