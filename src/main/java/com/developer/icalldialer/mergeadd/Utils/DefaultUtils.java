/*
 * Reports whether this app is the system default dialer, and also returns true when the telecom
 * service reports no default dialer at all.
 */
package com.developer.icalldialer.mergeadd.Utils;

import android.content.Context;
import android.telecom.TelecomManager;

public class DefaultUtils {
    public static boolean isAppDefaultSet(Context context){
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);

        String defaultDialer = telecomManager.getDefaultDialerPackage();
        return defaultDialer == null || defaultDialer.equals(context.getPackageName());
    }
}
