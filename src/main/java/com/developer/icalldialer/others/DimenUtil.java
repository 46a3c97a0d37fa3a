/*
 * Screen helpers that read display metrics from the application's resources, so they need no
 * activity.
 */
package com.developer.icalldialer.others;

import android.util.TypedValue;

import com.developer.icalldialer.adsdata.MyApplication;

public class DimenUtil {

    public static int getScreenWidth() {
        return MyApplication.getMyApplication().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Example: at density 1.5, 15dp gives 22.5px, which Math.round turns into 23.
     */
    public static int pxFromDp(float pixelDp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                pixelDp, MyApplication.getMyApplication().getResources().getDisplayMetrics()));
    }
}
