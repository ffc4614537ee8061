/*
 * Reads and writes loose values in one private SharedPreferences file, with each stored key formed
 * by joining a prefix and a key. Writes use apply(), so they update memory at once and reach disk
 * in the background. Lists of strings are kept as one comma-joined string.
 */
package com.nortafen.m2m.internal.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

public class LocalData {

    private Context context;
    private static final String PREFS_FILE_NAME = "m2m_misc";

    public LocalData(Context context) {
        this.context = context;
    }

    /**
     * The stored name is prefix + key with no separator, so ("ab", "c") and ("a", "bc") address
     * the same entry.
     */
    @Nullable
    public String getString(String prefix, String key) {
        return getSharedPreferences().getString(prefix + key, null);
    }

    /**
     * An empty stored string counts as missing, so the default is returned for it as well as for
     * null.
     */
    public String getString(String prefix, String key, String defaultValue) {
        String value = getString(prefix, key);
        return !TextUtils.isEmpty(value) ? value : defaultValue;
    }

    public boolean getBoolean(String prefix, String key) {
        return getSharedPreferences().getBoolean(prefix + key, false);
    }

    public boolean getBoolean(String prefix, String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(prefix + key, defaultValue);
    }

    public int getInt(String prefix, String key, int defaultValue) {
        return getSharedPreferences().getInt(prefix + key, defaultValue);
    }

    public Set<String> getStringSet(String prefix, String key, Set<String> defaultValue) {
        return getSharedPreferences().getStringSet(prefix + key, defaultValue);
    }
    
    public long getLong(String prefix, String key, long defaultValue) {
        return getSharedPreferences().getLong(prefix + key, defaultValue);
    }
    
    /**
     * Splits the stored string on commas, so an item that itself holds a comma comes back as
     * several items: ["a", "b,c"] is saved as "a,b,c" and read as ["a", "b", "c"]. An empty list
     * is saved as "" and therefore reads back as defaultValue, and trailing empty items are
     * dropped by split.
     */
    public ArrayList<String> getStringArrayList(String prefix, String key, ArrayList<String> defaultValue) {
        String stringValue = getString(prefix, key, "");
        if(!stringValue.isEmpty()) {
            ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(stringValue.split(",")));
            return arrayList;
        }

        return defaultValue;
    }

    public void putBoolean(String prefix, String key, boolean value) {
        getSharedPreferences().edit().putBoolean(prefix + key, value).apply();
    }

    public void putString(String prefix, String key, String value) {
        getSharedPreferences().edit().putString(prefix + key, value).apply();
    }

    public void putInt(String prefix, String key, int value) {
        getSharedPreferences().edit().putInt(prefix + key, value).apply();
    }

    public void putStringSet(String prefix, String key, Set<String> vals) {
        getSharedPreferences().edit().putStringSet(prefix + key, vals).apply();
    }
   
    public void putLong(String prefix, String key, long value) {
        getSharedPreferences().edit().putLong(prefix + key, value).apply();
    }

    public void putStringArrayList(String prefix, String key, @NonNull ArrayList<String> value) {
        putString(prefix, key, TextUtils.join(",", value));
    }

    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
    }
}
