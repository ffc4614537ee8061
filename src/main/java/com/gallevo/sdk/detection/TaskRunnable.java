/*
 * Runnable base whose run and execute both do nothing unless overridden.
 */
package com.gallevo.sdk.detection;

public abstract class TaskRunnable implements Runnable {
    @Override
    public void run() {
    }

    public void execute() {
    }
}
