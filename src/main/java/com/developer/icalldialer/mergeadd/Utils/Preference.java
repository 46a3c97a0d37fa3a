/*
 * Reads and writes call-screen settings kept in one private preference file, where a read of a
 * missing key returns the given default.
 */
package com.developer.icalldialer.mergeadd.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the call screens, kept in their own preference file.
 */
public class Preference {
    private static final String PREF_NAME = "call_settings";

    private final SharedPreferences preferences;

    public Preference(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInteger(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * A missing key gives an empty string instead of null.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    /**
     * apply() updates memory at once and writes to disk in the background, so later reads see the
     * value but a failed write is not reported.
     */
    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
