/*
 * Creates threads named prefix-1, prefix-2 and so on, and keeps a weak reference to each one so
 * that dumpThreadStacks can print the stack of every thread it made that is still alive. Threads
 * that have finished or been garbage collected are skipped in the dump, but their weak entries
 * stay in the list.
 */
package com.gallevo.sdk.detection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public
class NamedThreadFactory implements ThreadFactory {
    /**
     * Starts at 1, so the first thread is named prefix-1. getAndIncrement hands out a distinct
     * number on every call.
     */
    private final AtomicInteger threadCounter = new AtomicInteger(1);
    private final String namePrefix;
    private final List<WeakReference<Thread>> threads;

    public NamedThreadFactory(@NonNull String namePrefix) {
        this.threads = new ArrayList<>(1);
        this.namePrefix = namePrefix;
    }

    public String dumpThreadStacks() {
        StringBuilder sb = new StringBuilder();
        for (int i=0; i<this.threads.size(); i++) {
            WeakReference<Thread> ref = this.threads.get(i);
            // This is null once the thread object has been garbage collected.
            Thread thread = ref.get();
            if (thread != null && thread.isAlive()) {
                sb.append("Thread name: ").append(thread.getName()).append("\n");
                StackTraceElement[] stackTrace = thread.getStackTrace();
                for (StackTraceElement stackTraceElement : stackTrace) {
                    sb.append(stackTraceElement.toString()).append("\n");
                }
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    @Override
    public Thread newThread(@Nullable Runnable runnable) {
        Thread thread = new Thread(runnable, namePrefix + "-" + threadCounter.getAndIncrement());
        this.threads.add(new WeakReference<>(thread));
        return thread;
    }
}
