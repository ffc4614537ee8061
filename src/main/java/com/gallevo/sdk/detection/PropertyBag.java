/*
 * Keeps values of mixed types in one string-keyed HashMap, where each put replaces any earlier
 * value under the same key, whatever its type.
 */
package com.gallevo.sdk.detection;

import java.util.HashMap;

public class PropertyBag {
    private HashMap<String, Object> values = new HashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    /**
     * Casts the stored object, so a key that was stored as a long or a string throws
     * ClassCastException here, while a missing key returns null.
     */
    public Integer getInteger(String key) {
        return (Integer) values.get(key);
    }

    public void putObject(String key, Object value) {
        values.put(key, value);
    }

    public Long getLong(String key) {
        return (Long) values.get(key);
    }

    public Object getObject(String key) {
        return values.get(key);
    }

    public String getString(String key) {
        return (String) values.get(key);
    }
}
