package com.nortafen.m2m.internal.analytics.abTests;

import com.nortafen.m2m.internal.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;

/**
 * Reads the server's abTests array ([{"name": .., "groups": [..]}]) and puts the device in one
 * group of each test it is not yet in.
 */
public class AbTestsConfigManager {
    private static final String TAG = "inmarket.AbTestsConfigManager";
    private final AbTestsManager abTestsManager;
    private final Random random = new Random();
    /**
     * Starts empty so hasTest answers false before init and after a null config.
     */
    private JSONArray tests = new JSONArray();

    public AbTestsConfigManager(AbTestsManager abTestsManager) {
        this.abTestsManager = abTestsManager;
    }

    public void init(String abTestsConfigJsonString) {
        // A null config keeps the previous tests and groups.
        if (abTestsConfigJsonString == null) {
            return;
        }
        try {
            // If the string is not a JSON array, the old tests stay. Once it parses, the new array
            // is kept even if a later entry fails.
            tests = new JSONArray(abTestsConfigJsonString);
            for (int i = 0; i < tests.length(); i++) {
                JSONObject test = tests.getJSONObject(i);
                // getString throws on an entry without "name", and the catch then skips every
                // entry after it.
                String name = test.getString("name");
                JSONArray groups = test.optJSONArray("groups");
                // A device already in a group keeps it across configs. A test with missing or
                // empty groups assigns nothing.
                if (groups != null && groups.length() > 0 && abTestsManager.getGroup(name) == null) {
                    // Uniform pick: with three groups, nextInt gives 0, 1 or 2.
                    abTestsManager.setGroup(name, groups.getString(random.nextInt(groups.length())));
                }
            }
        } catch (JSONException e) {
            Log.w(TAG, "JSONException", e);
        }
    }

    public boolean hasTest(String name) {
        for (int i = 0; i < tests.length(); i++) {
            // The opt calls never throw, so a non-object entry is passed over. name must not be
            // null.
            JSONObject test = tests.optJSONObject(i);
            if (test != null && name.equals(test.optString("name"))) {
                return true;
            }
        }
        return false;
    }
}
