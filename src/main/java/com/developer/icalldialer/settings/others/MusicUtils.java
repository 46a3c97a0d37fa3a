/*
 * Static helpers that turn millisecond durations into clock-style or labelled strings using the
 * default locale, and build an album-art content URI by appending an album id.
 */
package com.developer.icalldialer.settings.others;

import android.content.ContentUris;
import android.net.Uri;

import java.util.Locale;

public class MusicUtils {
    public static String getReadableDuration(long duration) {
        // Integer division drops leftover milliseconds; for example 3,725,999 ms gives 3725
        // seconds, which splits into 62 minutes and 5 seconds.
        long seconds = duration / 1000;
        long remainingSeconds = seconds % 60;
        long minutes = seconds / 60;

        if (minutes < 60) {
            // Format as minutes and seconds
            return String.format(Locale.getDefault(), "%d:%02d", minutes, remainingSeconds);
        } else {
            // Calculate hours and minutes
            long hours = minutes / 60;
            // Continuing that example, 62 minutes become 1 hour and 2 minutes, producing
            // "1:02:05".
            minutes = minutes % 60;
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, remainingSeconds);
        }
    }

    public static Uri getAlbumUri(long albumId) {
        Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");

        // The album id becomes the last path segment of the artwork URI.
        return ContentUris.withAppendedId(sArtworkUri, albumId);
    }

    public static String getCallDuration(long duration, int callType) {
        long seconds = duration / 1000;
        long minutes = seconds / 60;
        long remainingSeconds = seconds % 60;
        String formattedDuration;
        // A zero or negative callType yields "0 sec" whatever the duration.
        if (callType > 0) {
            if (minutes < 60) {
                // Below one minute only seconds are shown, so 45,000 ms gives "45 sec".
                if (minutes > 0) {
                    // Format as minutes and seconds
                    formattedDuration = String.format(Locale.getDefault(), "%d min : %02d sec", minutes, remainingSeconds);
                } else {
                    // Format only seconds
                    formattedDuration = String.format(Locale.getDefault(), "%d sec", remainingSeconds);
                }
            } else {
                // Calculate hours and remaining minutes
                long hours = minutes / 60;
                minutes = minutes % 60;
                formattedDuration = String.format(Locale.getDefault(), "%d hr : %02d min : %02d sec", hours, minutes, remainingSeconds);
            }
        } else {
            return "0 sec";
        }
        return formattedDuration;
    }
}
