/*
 * Shares the app by building an ACTION_SEND text intent and wrapping it in a chooser, so the user
 * picks the target app each time.
 */
package com.developer.icalldialer.others;

import android.app.Activity;
import android.content.Intent;

import com.developer.icalldialer.R;

public class ShareAppUtils {

    /**
     * Opens the share sheet with a plain-text invitation and the app's store listing link.
     */
    public static void shareApp(Activity activity) {
        // The link is built from the package name at run time, so it always points at the
        // installed app's listing.
        String storeLink = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
        // The link goes on its own line after the share text.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.share_text) + "\n" + storeLink);
        activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.share)));
    }
}
