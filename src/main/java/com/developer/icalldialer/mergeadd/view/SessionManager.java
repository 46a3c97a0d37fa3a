package com.developer.icalldialer.mergeadd.view;

import android.content.Context;

import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.others.Preferenc;

/**
 * Reads the app language the user picked on the language screens.
 */
public class SessionManager {
    private static SessionManager sessionManager;

    private final Preferenc preferenc;

    private SessionManager(Context context) {
        preferenc = new Preferenc(context);
    }

    public static synchronized SessionManager getSessionManager(Context context) {
        if (sessionManager == null) {
            sessionManager = new SessionManager(context.getApplicationContext());
        }
        return sessionManager;
    }

    /**
     * Index of the chosen language in the language list, 0 (English) when none was chosen.
     */
    public int getLanguage() {
        return preferenc.getInt(Constant.ISLANGAUGE, 0);
    }
}
