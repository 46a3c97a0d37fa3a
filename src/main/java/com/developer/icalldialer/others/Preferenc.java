/*
 * Wraps the app's default SharedPreferences; every write is a one-key edit saved with apply(),
 * which updates memory at once and writes to disk in the background.
 */
package com.developer.icalldialer.others;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

public class Preferenc {
    /**
     * Public, so callers can also read and edit the preferences directly.
     */
    public SharedPreferences preferences;

    public Preferenc(Context c) {
        preferences = PreferenceManager.getDefaultSharedPreferences(c);
    }

    public int getInt(String key, int i) {
        return preferences.getInt(key, i);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean b) {
        return preferences.getBoolean(key, b);
    }

    /**
     * A missing key returns "", so an absent key and a stored empty string look the same.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }
}
