package com.nortafen.m2m.internal.analytics.abTests;

import com.nortafen.m2m.internal.data.LocalData;

import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The A/B test groups this device was put in, kept in local data.
 */
public class AbTestsManager {
    private static final String STORAGE_NAME = "m2m_ab_tests";
    private static final String TESTS = "tests";

    private final LocalData localData;

    public AbTestsManager(LocalData localData) {
        this.localData = localData;
    }

    public String getGroup(String test) {
        // null when the device has no group for this test.
        return localData.getString(STORAGE_NAME, "group_" + test, null);
    }

    public void setGroup(String test, String group) {
        // A second call for the same test overwrites the group, and the set keeps the name only
        // once.
        localData.putString(STORAGE_NAME, "group_" + test, group);
        // Adds to a copy, so the stored set changes only through putStringSet.
        Set<String> tests = new TreeSet<>(localData.getStringSet(STORAGE_NAME, TESTS, new TreeSet<>()));
        tests.add(test);
        localData.putStringSet(STORAGE_NAME, TESTS, tests);
    }

    /**
     * TreeMap orders by test name, so the result and its suffix do not depend on insertion order.
     */
    public TreeMap<String, String> getGroups() {
        TreeMap<String, String> groups = new TreeMap<>();
        for (String test : localData.getStringSet(STORAGE_NAME, TESTS, new TreeSet<>())) {
            String group = getGroup(test);
            // A listed test whose group is missing is left out.
            if (group != null) {
                groups.put(test, group);
            }
        }
        return groups;
    }

    /** "" without tests, else "_test-group" for each test. */
    public String getGroupsSuffix() {
        StringBuilder sb = new StringBuilder();
        for (java.util.Map.Entry<String, String> e : getGroups().entrySet()) {
            // Example: {b=x, a=y} gives "_a-y_b-x".
            sb.append('_').append(e.getKey()).append('-').append(e.getValue());
        }
        return sb.toString();
    }
}
