package com.nortafen.m2m;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.network.PublisherInitNetTask;
import com.nortafen.m2m.internal.util.ExecutorUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

/** Waits for the SDK's background threads and main-looper posts in the engagement SDK's tests. */
public final class M2MTestSupport {
    /**
     * Polls at most 400 times 25 ms, about 10 s, idling the main looper each round. It returns
     * without failing if the condition never holds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A last idle runs anything posted during the final round.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the test's own calls start a publisher init: the one the application started at its
     * creation has gone through the SDK's task thread, its AsyncTask and its network task, and is
     * no longer flagged as running. FreshProcessPlugin waits out an earlier test's application the
     * same way but drops what it posted to the main looper; here the main looper takes it.
     */
    public static void noInitInFlight() throws InterruptedException {
        // The SDK's own static task executor, read reflectively.
        ThreadPoolExecutor tasks = ReflectionHelpers.getStaticField(ExecutorUtil.class, "executor");
        await(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
        CountDownLatch asyncTasksDone = new CountDownLatch(1);
        // The serial executor runs in order, so this latch opens only after every AsyncTask queued
        // before it. The 10 s await does not fail on timeout.
        AsyncTask.SERIAL_EXECUTOR.execute(asyncTasksDone::countDown);
        asyncTasksDone.await(10, TimeUnit.SECONDS);
        // Runs what those AsyncTasks posted back to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> !ExecutorUtil.isNetworkTaskActive(PublisherInitNetTask.class));
        // Cleared only after all three stages have drained.
        M2MServiceUtil.isInitActive = false;
    }

    /** Lets a publisher init the test started run to its end, so that none runs on into the next test. */
    public static void settleInit() throws InterruptedException {
        // Both the flag and the network task must be done; either one alone can still leave an
        // init running.
        await(() -> !M2MServiceUtil.isInitActive && !ExecutorUtil.isNetworkTaskActive(PublisherInitNetTask.class));
    }
}
