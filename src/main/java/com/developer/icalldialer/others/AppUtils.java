/*
 * Two phone-number helpers: one puts a number on the system clipboard, the other formats a number
 * for the device's default country.
 */
package com.developer.icalldialer.others;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.telephony.PhoneNumberUtils;

import java.util.Locale;

public class  AppUtils
{
    public static void copyNumberText(Activity activity, String text, String number) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first argument is only the clip's label; the number itself is the copied text.
        ClipData clip = ClipData.newPlainText(text, number);
        clipboard.setPrimaryClip(clip);
    }

    public static String formatPhoneNo(String number) {
        // When formatNumber yields null, the raw input is returned, so an unformattable number
        // comes back unchanged.
        String callerIDMinMatch = PhoneNumberUtils.formatNumber(number, Locale.getDefault().getCountry());
          if (callerIDMinMatch == null) {
              return number;
          }
        return callerIDMinMatch;
    }
}
