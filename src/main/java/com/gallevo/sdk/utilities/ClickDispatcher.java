package com.gallevo.sdk.utilities;

import androidx.annotation.Nullable;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future completed once by set(); the SDK's jobs hand it to WorkManager as their result.
 */
public abstract class ClickDispatcher<V> implements ListenableFuture<V> {
    /**
     * Counted down once on completion. get() waits on it without holding this object's lock.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    private final List<Runnable> listeners = new ArrayList<>();
    private V value;
    private boolean completed;
    private boolean cancelled;

    /** Completes the future; false when it was already complete or cancelled. */
    protected boolean set(@Nullable V value) {
        List<Runnable> toRun;
        synchronized (this) {
            if (completed) {
                return false;
            }
            this.value = value;
            completed = true;
            // Listeners are copied and then run outside the lock, so none of them runs while this
            // object is locked.
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        // Waiting get() calls are released before the listeners run.
        done.countDown();
        for (Runnable listener : toRun) {
            listener.run();
        }
        return true;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        // Each listener is wrapped so that it always runs on the executor it was added with.
        Runnable task = () -> executor.execute(listener);
        synchronized (this) {
            if (!completed) {
                listeners.add(task);
                return;
            }
        }
        // A listener added after completion runs at once, outside the lock.
        task.run();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        synchronized (this) {
            if (completed) {
                return false;
            }
            // Cancelling completes the future with null. get() then throws CancellationException
            // instead of returning it.
            cancelled = true;
        }
        return set(null);
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public synchronized boolean isDone() {
        return completed;
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        done.await();
        return result();
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!done.await(timeout, unit)) {
            throw new TimeoutException();
        }
        return result();
    }

    /**
     * Reads under the same lock that set() and cancel() write under.
     */
    private synchronized V result() {
        if (cancelled) {
            throw new CancellationException();
        }
        return value;
    }
}
