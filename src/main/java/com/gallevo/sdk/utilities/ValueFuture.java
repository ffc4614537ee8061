package com.gallevo.sdk.utilities;

import androidx.annotation.Nullable;

/**
 * Only the static factory can create instances, and set is made public.
 */
public final class ValueFuture<V> extends ClickDispatcher<V> {
    /**
     * Creates a new {@code ValueFuture}.
     */
    public static <V> ValueFuture<V> create() {
        return new ValueFuture<V>();
    }

    private ValueFuture() {}

    /**
     * Sets the value of this future.
     *
     * @param value the value the future should hold.
     */
    @Override
    public boolean set(@Nullable V value) {
        return super.set(value);
    }
}
