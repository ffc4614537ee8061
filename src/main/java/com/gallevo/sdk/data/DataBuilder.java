package com.gallevo.sdk.data;

/**
 * Base of the builders of DataPoint classes; getPersistentFields stops at this class.
 */
public abstract class DataBuilder<T extends DataPoint> {
    /**
     * Each shown builder returns a fresh copy of its value on every call.
     */
    public abstract T build();
}
