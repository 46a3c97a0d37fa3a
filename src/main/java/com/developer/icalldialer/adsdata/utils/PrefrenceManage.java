/*
 * Static wrappers over a single private SharedPreferences file for reading and writing int, String
 * and boolean values. Every write commits synchronously, so the value is on disk before the call
 * returns, and every read falls back to the default passed as its third argument.
 */
package com.developer.icalldialer.adsdata.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefrenceManage {

    public static void writeIntegerInPrefrences(Context context, String key, int value) {
        getEditor(context).putInt(key, value).commit();
    }

    public static int readIntegerFromPrefrences(Context context, String key, int value) {
        return getPreferences(context).getInt(key, value);
    }

    public static void writeStringInPrefrences(Context context, String key, String value) {
        getEditor(context).putString(key, value).commit();
    }

    public static String readStringFromPrefrences(Context context, String key, String value) {
        return getPreferences(context).getString(key, value);
    }

    public static void writeBooleanFromPrefrences(Context context, String key, boolean value) {
        getEditor(context).putBoolean(key, value).commit();
    }

    public static boolean readBooleanFromPrefrences(Context context, String key, boolean value) {
        return getPreferences(context).getBoolean(key, value);
    }

    /**
     * All callers share this file, so keys from different features must stay distinct.
     */
    public static SharedPreferences getPreferences(Context context) {
        SharedPreferences settings = context.getSharedPreferences("my_pref_av", Context.MODE_PRIVATE);
        return settings;
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }
}
