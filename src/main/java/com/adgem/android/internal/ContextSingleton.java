package com.adgem.android.internal;

import android.content.Context;

import java.util.WeakHashMap;

/** One instance per application context, made on first use by the factory. */
public final class ContextSingleton<T, K extends Context> {

    public interface Factory<T, K> {
        T load(K key);
    }

    private final Factory<T, K> factory;
    /**
     * Weak keys let an entry go once its context is no longer reachable.
     */
    private final WeakHashMap<Context, T> instances = new WeakHashMap<>();

    public ContextSingleton(Factory<T, K> factory) {
        this.factory = factory;
    }

    /**
     * Keyed by the application context, or by the given context when that is null, so one app gets
     * one instance.
     */
    public synchronized T get(K context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        T instance = instances.get(app);
        if (instance == null) {
            // The factory gets the caller's context, not the key.
            instance = factory.load(context);
            instances.put(app, instance);
        }
        return instance;
    }
}
