package com.developer.icalldialer.mergeadd.Utils;

import android.content.Context;

/**
 * Process-wide holder of the call settings, set up once by the application.
 */
public class PreferenceUtils {
    private static PreferenceUtils preferenceUtils;

    private Preference preference;

    public static synchronized PreferenceUtils getInstance() {
        if (preferenceUtils == null) {
            preferenceUtils = new PreferenceUtils();
        }
        return preferenceUtils;
    }

    public void init(Context context) {
        preference = new Preference(context.getApplicationContext());
    }
}
