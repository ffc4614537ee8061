package com.gallevo.sdk.detection;

/**
 * A Runnable that also exposes execute(), so a task can be started directly or through
 * Runnable.run.
 */
public interface TaskRunnable extends Runnable {
    void execute();
}
