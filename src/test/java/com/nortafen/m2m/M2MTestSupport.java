package com.nortafen.m2m;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.network.PublisherInitNetTask;
import com.nortafen.m2m.internal.util.ExecutorUtil;

import java.util.function.BooleanSupplier;

/** Waits for the SDK's background threads and main-looper posts in the engagement SDK's tests. */
public final class M2MTestSupport {
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the test's own calls start a publisher init: the one the application started at its
     * creation is no longer flagged as running (FreshProcessPlugin does the same for an earlier
     * test's application).
     */
    public static void noInitInFlight() throws InterruptedException {
        await(() -> !ExecutorUtil.isNetworkTaskActive(PublisherInitNetTask.class));
        M2MServiceUtil.isInitActive = false;
    }

    /** Lets a publisher init the test started run to its end, so that none runs on into the next test. */
    public static void settleInit() throws InterruptedException {
        await(() -> !M2MServiceUtil.isInitActive && !ExecutorUtil.isNetworkTaskActive(PublisherInitNetTask.class));
    }
}
